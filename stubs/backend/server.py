#!/usr/bin/env python3
"""Stands in for the app's backend (the web_api/*.php calls, the notices address and the app-store
page): a small working replacement, not the real service. Accounts, credit, bets, played points
and deposit/withdraw requests live in memory, loaded at start from data.json beside this file.

Start:  python3 stubs/backend/server.py --port 8080 [--data path] [--clock HH:MM]
--port 0 binds a free port. The chosen port is printed as one line "PORT <n>" on stdout.
--clock fixes the time of day used for market status (otherwise the local time).
"""
import argparse
import datetime
import html
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

# form key -> account key, shared by register and edit_user_profile
FORM_FIELDS = {
    "user_mobile": "mobile", "user_bank_name": "bankname", "user_bank_ifsc_code": "ifsc",
    "user_bank_account_name": "acname", "user_bank_account_no": "acno", "paytmno": "paytmno",
    "airtelmoney": "airtelmoneyno", "airtelmoneyno": "airtelmoneyno", "phonepeno": "phonepeno",
    "bhimno": "bhimno", "tezno": "tezno", "user_email": "email", "user_address": "address",
}
PROFILE_FIELDS = ["mobile", "bankname", "ifsc", "acno", "acname", "paytmno", "airtelmoneyno",
                  "phonepeno", "bhimno", "tezno"]
GAME_NAMES = {"HS": "Half Sangam", "FS": "Full Sangam"}


class Refused(Exception):
    """An answer with call_status "0" and this err_msg."""


def ok(**fields):
    return dict(call_status="1", **fields)


def text(value):
    return "" if value is None else str(value).strip()


def obj(value):
    return value if isinstance(value, dict) else {}


def to_int(value):
    if isinstance(value, bool):
        return None
    if isinstance(value, float):
        return int(value) if value.is_integer() else None
    try:
        return int(text(value))
    except ValueError:
        return None


def minutes(hhmm):
    hours, mins = hhmm.split(":")
    return int(hours) * 60 + int(mins)


def twelve_hour(hhmm):
    return datetime.datetime.strptime(hhmm, "%H:%M").strftime("%I:%M %p")


class Backend:
    def __init__(self, data, clock=None):
        self.data = data
        self.clock = minutes(clock) if clock else None  # fixed time of day, in minutes
        self.lock = threading.Lock()

    def now(self):
        now = datetime.datetime.now()
        if self.clock is not None:
            now = now.replace(hour=self.clock // 60, minute=self.clock % 60)
        return now

    def stamp(self):
        return self.now().strftime("%d-%m-%Y %I:%M %p")

    def clock_minutes(self):
        return self.now().hour * 60 + self.now().minute

    def market_open(self, market):
        return self.clock_minutes() < minutes(market["close"])

    def star_open(self, market):
        start, end, now = minutes(market["open"]), minutes(market["close"]), self.clock_minutes()
        return start <= now < end if start <= end else (now >= start or now < end)

    def find(self, key, ref):
        number = to_int(ref)
        return next((m for m in self.data[key] if number is not None and m["id"] == number), None)

    def user(self, ref):
        account = self.find("accounts", ref)
        if account is None:
            raise Refused("User not found")
        return account

    def by_name(self, name, other_than=None):
        return next((a for a in self.data["accounts"] if a is not other_than
                     and a["username"].lower() == name.lower()), None)

    def by_mobile(self, mobile, other_than=None):
        return next((a for a in self.data["accounts"] if a is not other_than
                     and a["mobile"] == mobile), None)

    def apply_form(self, account, form):
        for key, field in FORM_FIELDS.items():
            if key in form:
                account[field] = text(form[key])

    def post(self, path, raw):
        name = path[len("/web_api/"):-len(".php")] if path.startswith("/web_api/") and path.endswith(".php") else ""
        handler = getattr(self, "api_" + name, None) if name.isidentifier() else None
        if handler is None:
            return None
        try:
            body = json.loads(raw.decode("utf-8"))
        except (UnicodeDecodeError, ValueError):
            body = None
        if not isinstance(body, dict):
            return {"call_status": "0", "err_msg": "Invalid JSON"}
        if text(body.get("authCode")) != self.data["auth_code"]:
            return {"call_status": "0", "err_msg": "Invalid auth code"}
        try:
            with self.lock:
                return handler(body, obj(body.get("pram")))
        except Refused as refusal:
            return {"call_status": "0", "err_msg": str(refusal)}

    def api_login(self, body, pram):
        form = obj(pram.get("loginForm"))
        account = self.by_name(text(form.get("userEmail")))
        if account is None or account["password"] != text(form.get("userPassword")):
            raise Refused("Invalid username or password")
        return ok(err_msg="", msg={"user_id": account["id"], "name": account["username"],
                                   "credit": str(account["credit"])})

    def api_register(self, body, pram):
        form = obj(pram.get("firstFormValue"))
        pw = obj(form.get("account"))
        name, mobile = text(form.get("user_name")), text(form.get("user_mobile"))
        if not name or self.by_name(name):
            raise Refused("Please enter username.")
        if not text(pw.get("userPassword")):
            raise Refused("Please enter password.")
        if text(pw.get("userPassword")) != text(pw.get("userConfirmPassword")):
            raise Refused("Password and confirm password do not match.")
        if not mobile:
            raise Refused("Please enter mobile number.")
        if self.by_mobile(mobile):
            raise Refused("Mobile number is already registered.")
        account = {"id": max([a["id"] for a in self.data["accounts"]], default=0) + 1,
                   "username": name, "password": text(pw.get("userPassword")), "credit": 0}
        account.update({field: "" for field in FORM_FIELDS.values()})
        self.apply_form(account, form)
        self.data["accounts"].append(account)
        return ok(err_msg="", msg={"user_id": account["id"], "name": name})

    def api_forgot_password(self, body, pram):
        mobile = text(obj(pram.get("newForm")).get("user_mobile_no"))
        if not mobile or self.by_mobile(mobile) is None:
            raise Refused("Mobile number is not registered")
        return ok(msg="Your password has been sent to your registered mobile number")

    def api_profile(self, body, pram):
        account = self.user(pram.get("user_id"))
        msg = {"id": account["id"], "username": account["username"], "credit": str(account["credit"])}
        msg.update({field: account.get(field, "") for field in PROFILE_FIELDS})
        return ok(msg=msg)

    def edit_user_profile(self, body, pram):
        account = self.user(pram.get("user_id"))
        form = obj(pram.get("firstFormValue"))
        pw = obj(form.get("account"))
        name, mobile = text(form.get("user_name")), text(form.get("user_mobile"))
        if name and self.by_name(name, other_than=account):
            raise Refused("Please enter username.")
        if mobile and self.by_mobile(mobile, other_than=account):
            raise Refused("Mobile number is already registered.")
        if name:
            account["username"] = name
        self.apply_form(account, {k: v for k, v in form.items() if k != "user_mobile" or mobile})
        password = text(pw.get("userPassword"))
        if password and password == text(pw.get("userConfirmPassword")):
            account["password"] = password
        return ok(msg="Profile updated successfully")

    def get_user_credit(self, body, pram):
        ref = body.get("user_id") if body.get("user_id") is not None else pram.get("user_id")
        return ok(msg=str(self.user(ref)["credit"]))

    def place_bet(self, pram, market, is_open, title):
        account = self.user(pram.get("user_id"))
        options = pram.get("game_options")
        options = list(options.values()) if isinstance(options, dict) else options
        options = [obj(o) for o in options] if isinstance(options, list) else []
        values = [0 if text(o.get("value")) == "" else to_int(o.get("value")) for o in options]
        if any(v is None or v < 0 for v in values) or sum(values) <= 0:
            raise Refused("Please enter valid points")
        total = sum(values)
        if market is None:
            raise Refused("Invalid market")
        if not is_open(market):
            raise Refused("Market is closed")
        if total > account["credit"]:
            raise Refused("Insufficient balance")
        account["credit"] -= total
        when = self.stamp()
        self.data["bets"].append({
            "user_id": account["id"], "market": market["id"], "game_type": text(pram.get("game_type")),
            "options": [{k: text(v) for k, v in o.items()} for o in options],
            "points": total, "date_time": when})
        self.data["played_points"].append({
            "user_id": account["id"], "title": market["name"] + " - " + title,
            "credit_debit": "Debit", "points": str(total), "balance": str(account["credit"]),
            "date_time": when})
        return ok(msg="Bet placed successfully", credits=str(account["credit"]))

    def api_game_play(self, body, pram):
        game = text(pram.get("game_type"))
        market = self.find("markets", pram.get("game_market"))
        return self.place_bet(pram, market, self.market_open, GAME_NAMES.get(game.upper(), game))

    api_sangam_play = api_game_play

    def api_starline_play(self, body, pram):
        title = text(pram.get("game_type"))
        try:
            slot = datetime.datetime.strptime(text(pram.get("timeforplay")).split(",")[0], "%H%M")
            title += " (" + slot.strftime("%I:%M %p") + ")"
        except ValueError:
            pass
        market = self.find("starline", pram.get("game_market"))
        return self.place_bet(pram, market, self.star_open, title)

    def api_played_points(self, body, pram):
        account = self.user(pram.get("user_id"))
        rows = [{k: row[k] for k in ("title", "credit_debit", "points", "balance", "date_time")}
                for row in reversed(self.data["played_points"]) if row["user_id"] == account["id"]]
        return ok(played_points=rows)

    def transaction_request_submit(self, body, pram):
        account = self.user(pram.get("user_id"))
        form = obj(pram.get("firstFormValue"))
        kind = {"D": "Deposit", "W": "Withdraw"}.get(text(form.get("transaction_type")).upper())
        method, points = text(form.get("payment_method")), to_int(form.get("points"))
        if kind is None:
            raise Refused("Please select transaction type")
        if not method:
            raise Refused("Please select payment method")
        if points is None or points <= 0:
            raise Refused("Please enter valid points")
        if kind == "Withdraw" and points > account["credit"]:
            raise Refused("Insufficient balance")
        requests = self.data["requests"]
        requests.append({"id": max([r["id"] for r in requests], default=0) + 1,
                         "user_id": account["id"], "transaction_type": kind, "method": method,
                         "request_point": str(points), "request_date": self.stamp(),
                         "con_point": "", "con_date": "", "status": "Pending"})
        return ok(msg=kind + " request submitted")

    def api_transactions(self, body, pram):
        account = self.user(pram.get("user_id"))
        mine = [r for r in reversed(self.data["requests"]) if r["user_id"] == account["id"]]
        rows = [dict({k: v for k, v in r.items() if k != "user_id"}, sr_no=str(n), id=str(r["id"]))
                for n, r in enumerate(mine, 1)]
        return ok(rows=rows)

    def api_action(self, body, pram):
        handlers = {
            "get_user_credit": self.get_user_credit,
            "get_home_results": self.get_home_results,
            "get_market_status": self.get_market_status,
            "get_market_star_status": self.get_market_star_status,
            "star_line_game_chart": self.star_line_game_chart,
            "freegamepost": lambda b, p: ok(msg={"note": self.data["rates_html"]}),
            "get_how_to_play_details": lambda b, p: ok(msg={"note": self.data["how_to_play_html"]}),
            "edit_user_profile": self.edit_user_profile,
            "transaction_request_submit": self.transaction_request_submit,
        }
        handler = handlers.get(text(body.get("data_for")))
        if handler is None:
            raise Refused("Unknown request")
        return handler(body, pram)

    def get_home_results(self, body, pram):
        rows = [dict(name=m["name"], **m["result"]) for m in self.data["markets"]]
        return ok(msg=rows, freegame=self.data["rates_html"])

    def get_market_status(self, body, pram):
        answer = ok(market_open=[], market_close=[])
        for m in self.data["markets"]:
            is_open = self.market_open(m)
            answer["market_open" if is_open else "market_close"].append({
                "id": str(m["id"]), "name": m["name"], "status": "OPEN" if is_open else "CLOSE",
                "time": twelve_hour(m["open"]) + " - " + twelve_hour(m["close"])})
        return answer

    def get_market_star_status(self, body, pram):
        return ok(market_open=[{"id": str(m["id"]), "name": m["name"],
                                "status": "open" if self.star_open(m) else "close"}
                               for m in sorted(self.data["starline"], key=lambda m: m["id"])])

    def star_line_game_chart(self, body, pram):
        market = self.find("starline", body.get("game_market", pram.get("game_market")))
        if market is None:
            raise Refused("Invalid market")
        return ok(mresult=market["results"])

    def get(self, path, query):
        if path.endswith("/api/newsupdates/news_updates"):
            return "application/json", json.dumps({"message": self.data["notice"]})
        if path.endswith("/store/apps/details"):
            store = self.data["store"]
            rows = (store["details"] + [["", ""]] * 7)[:7] + [["Current Version", store["version"]]]
            app_id = html.escape(query.get("id", [""])[0])
            cells = "\n".join('<div class="hAyfc"><div class="BgcNfc">%s</div>'
                              '<span class="htlgb">%s</span></div>'
                              % (html.escape(label), html.escape(value)) for label, value in rows)
            page = ("<!DOCTYPE html>\n<html><head><title>%s</title></head><body>\n"
                    "<h1>%s</h1>\n%s\n</body></html>\n" % (app_id, app_id, cells))
            return "text/html; charset=utf-8", page
        return None


class Handler(BaseHTTPRequestHandler):
    backend = None

    def log_message(self, fmt, *args):
        pass

    def reply(self, status, content_type, text_body):
        data = text_body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def not_found(self):
        self.reply(404, "application/json", json.dumps({"call_status": "0", "err_msg": "Not found"}))

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            answer = self.backend.post(urlsplit(self.path).path, raw)
        except Exception as error:  # a bug here should not take the server down
            answer = {"call_status": "0", "err_msg": "Server error: %s" % error}
        if answer is None:
            self.not_found()
        else:
            self.reply(200, "application/json", json.dumps(answer))

    def do_GET(self):
        url = urlsplit(self.path)
        page = self.backend.get(url.path, parse_qs(url.query))
        if page is None:
            self.not_found()
        else:
            self.reply(200, page[0], page[1])


def main():
    parser = argparse.ArgumentParser(description="Stand-in backend for the betting-ledger app.")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)),
                                                       "data.json"))
    parser.add_argument("--clock", help="fixed time of day HH:MM for market status")
    args = parser.parse_args()
    try:
        args.clock and datetime.datetime.strptime(args.clock, "%H:%M")
    except ValueError:
        parser.error("--clock must be HH:MM")
    with open(args.data, encoding="utf-8") as f:
        data = json.load(f)
    Handler.backend = Backend(data, args.clock)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1])
    sys.stdout.flush()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
