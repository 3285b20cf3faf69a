/*
 * Names the phases a run passes through, from paused and running to finishing and finished.
 */
package com.fenlelia.hillchallenge.enums;

public enum State {

    PAUSED, RUNNIG, SHOWING_INTERSTITIAL_AD, STARTED_TO_RUN, STARTED_TO_FINISH, IMMEDTIATE_FINISH, FINISHED

}
