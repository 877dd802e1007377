package com.melvomex.game.bean;

/**
 * Words in turns: names[i] (an image table name, shown by HeadView) says words[i].
 */
public class DialogueBean {
    public String[] names;
    public String[] words;

    /**
     * Speaker and words alternate: name, words, name, words...
     */
    public DialogueBean(String... pairs) {
        // An odd count drops the last entry and an empty call gives no turns, e.g.
        // ("hero","hi","fairy","hello") gives names {hero, fairy} and words {hi, hello}.
        names = new String[pairs.length / 2];
        words = new String[pairs.length / 2];
        for (int i = 0; i < names.length; i++) {
            names[i] = pairs[2 * i];
            words[i] = pairs[2 * i + 1];
        }
    }
}
