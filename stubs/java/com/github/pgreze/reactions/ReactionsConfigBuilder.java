/*
 * Stand-in for the reactions popup library's ReactionsConfigBuilder (com.github.pgreze.reactions),
 * which is not served. Not the real library: it collects the reaction images, their texts and the
 * popup's colours into a ReactionsConfig.
 */
package com.github.pgreze.reactions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ReactionsConfigBuilder {

    private int[] reactions = new int[0];
    private ReactionTextProvider reactionTextProvider;
    private int popupColor = Color.WHITE;
    private Drawable textBackground;
    private int textColor = Color.BLACK;

    public ReactionsConfigBuilder(Context context) {
    }

    /** The reactions' drawable resource ids, in the order their indexes are handed out. */
    public ReactionsConfigBuilder withReactions(int[] reactions) {
        this.reactions = reactions;
        return this;
    }

    public ReactionsConfigBuilder withReactionTexts(ReactionTextProvider provider) {
        this.reactionTextProvider = provider;
        return this;
    }

    public ReactionsConfigBuilder withPopupColor(int color) {
        this.popupColor = color;
        return this;
    }

    public ReactionsConfigBuilder withTextBackground(Drawable background) {
        this.textBackground = background;
        return this;
    }

    public ReactionsConfigBuilder withTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public ReactionsConfig build() {
        return new ReactionsConfig(reactions, reactionTextProvider, popupColor, textBackground, textColor);
    }
}
