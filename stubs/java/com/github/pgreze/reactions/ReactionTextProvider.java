/*
 * Stand-in for the reactions popup library's ReactionTextProvider (com.github.pgreze.reactions),
 * which is not served. Not the real library: gives the text shown under the reaction at a position.
 */
package com.github.pgreze.reactions;

public interface ReactionTextProvider {

    CharSequence getText(int position);
}
