/*
 * Stand-in for the reactions popup library's ReactionsConfig (com.github.pgreze.reactions), which
 * is not served. Not the real library: what a ReactionPopup shows, as ReactionsConfigBuilder made
 * it.
 */
package com.github.pgreze.reactions;

import android.graphics.drawable.Drawable;

public final class ReactionsConfig {

    final int[] reactions;
    final ReactionTextProvider reactionTextProvider;
    final int popupColor;
    final Drawable textBackground;
    final int textColor;

    ReactionsConfig(int[] reactions, ReactionTextProvider reactionTextProvider, int popupColor,
                    Drawable textBackground, int textColor) {
        this.reactions = reactions;
        this.reactionTextProvider = reactionTextProvider;
        this.popupColor = popupColor;
        this.textBackground = textBackground;
        this.textColor = textColor;
    }
}
