#!/usr/bin/env bash
# The start: the backend stand-in and the launcher activity under Robolectric (see README).
# Usage: bash start.sh [user password]
cd "$(dirname "$0")" && mvn -q test -Dtest=Start -Dstart.user="${1:-}" -Dstart.password="${2:-}" 2>&1 | grep -v -e '^\[Robolectric\] WARN' -e '^Invalid ID'
