/*
 * Stand-in for the reactions popup library's ReactionSelectedListener
 * (com.github.pgreze.reactions), which is not served. Not the real library: hears the index of the
 * reaction tapped in a ReactionPopup; answering true closes the popup.
 */
package com.github.pgreze.reactions;

public interface ReactionSelectedListener {

    boolean onReactionSelected(int position);
}
