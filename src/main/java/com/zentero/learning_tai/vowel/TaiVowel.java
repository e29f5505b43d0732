/*
 * Holds one vowel entry as fixed text fields, a sound resource id and a type string. The two
 * predicate methods compare that type string against the two type constants.
 */
package com.zentero.learning_tai.vowel;

public class TaiVowel {

    public static final String TYPE_MAE_KUP_NGAO = "Mae Kup Ngao";
    public static final String TYPE_MAE_KUP_SON = "Mae Kup Son";

    private final String example;
    private final String vowel;
    private final String pronunciation;
    private final int soundResId;
    private final String vowelType;

    public TaiVowel(String example, String vowel, String pronunciation, int soundResId, String vowelType) {
        this.example = example;
        this.vowel = vowel;
        this.pronunciation = pronunciation;
        this.soundResId = soundResId;
        this.vowelType = vowelType;
    }

    public TaiVowel(String example, String vowel, String pronunciation, int soundResId) {
        // Leaving out the type defaults it to TYPE_MAE_KUP_NGAO, so such entries answer true to
        // isMaeKupNgao.
        this(example, vowel, pronunciation, soundResId, TYPE_MAE_KUP_NGAO);
    }

    public String getExample() {
        return example;
    }

    public String getVowel() {
        return vowel;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public int getSoundResId() {
        return soundResId;
    }

    public String getVowelType() {
        return vowelType;
    }

    public boolean isMaeKupNgao() {
        // Calling equals on the constant keeps a null type from throwing. A null type or any other
        // string makes both predicates return false.
        return TYPE_MAE_KUP_NGAO.equals(vowelType);
    }

    public boolean isMaeKupSon() {
        return TYPE_MAE_KUP_SON.equals(vowelType);
    }
}
