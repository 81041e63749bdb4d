/*
 * Holds fixed string tags for the home, article, map, treatment and more fragments.
 */
package com.garbedor.commondiseases.common

object CommonVariable {
    object FragmentTag{
        const val HOME_FRAGMENT="home_fragment"
        const val ARTICLE_FRAGMENT="article_fragment"
        const val MAP_FRAGMENT="map_fragment"
        const val TREATMENT_FRAGMENT="treatment_fragment"
        const val MORE_FRAGMENT="more_fragment"
    }
}
