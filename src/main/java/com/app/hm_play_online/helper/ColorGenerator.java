/*
 * Picks a color int from a fixed list, either at random or from a key's hash code, with two
 * ready-made palettes built at class load.
 */
package com.app.hm_play_online.helper;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

    public static ColorGenerator DEFAULT;

    public static ColorGenerator MATERIAL;

    static {
        DEFAULT = create(Arrays.asList(
                0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e,
                0xff67bf74, 0xff59a2be, 0xff2093cd, 0xffad62a7,
                0xff805781));

        MATERIAL = create(Arrays.asList(
                0xd8d32f2f, 0xd8ff4081, 0xd87b1fa2, 0xd87c4dff,
                0xd87b1fa2, 0xd8303f9f, 0xd8009688, 0xd8ffa000,
                0xd84caf50, 0xd8e64a19, 0xd800bcd4, 0xd8008080));
    }

    private final List<Integer> mColors;
    private final Random mRandom;

    public static ColorGenerator create(List<Integer> colorList) {
        return new ColorGenerator(colorList);
    }

    private ColorGenerator(List<Integer> colorList) {
        mColors = colorList;
        mRandom = new Random(System.currentTimeMillis());
    }

    public int getRandomColor() {
        return mColors.get(mRandom.nextInt(mColors.size()));
    }

    /**
     * Maps a key to a stable index because the remainder's magnitude is below the list size, so
     * abs keeps it in range; hash -13 with 9 colors gives -4, then index 4. A null key throws.
     */
    public int getColor(Object key) {
        return mColors.get(Math.abs(key.hashCode() % mColors.size()));
    }

}
