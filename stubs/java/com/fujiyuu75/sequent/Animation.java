/*
 * Stand-in for the Sequent library's animation kinds (com.fujiyuu75.sequent.Animation), which no
 * registry here serves: the one the app uses.
 */
package com.fujiyuu75.sequent;

public enum Animation {
    ROTATE_IN
}
