/*
 * Gives four named states fixed integer codes: inactive 0, active 1, paused 2 and stopped 3. The
 * static getters return the private constants, and the Companion getters forward to them, so both
 * call styles give identical values.
 */
package com.velnedor.car.floatcontrol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StateCodes {
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_INACTIVE = 0;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;
    public static final Companion Companion;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getActiveState() {
            return StateCodes.getActiveState();
        }

        public final int getPausedState() {
            return StateCodes.getPausedState();
        }

        public final int getStoppedState() {
            return StateCodes.getStoppedState();
        }

        public final int getInactiveState() {
            return StateCodes.getInactiveState();
        }
    }

    static {
        // Companion is assigned in the static initializer, before any outside code can reach it.
        Companion = new Companion(null);
    }

    public static final int getActiveState() {
        return STATE_ACTIVE;
    }

    public static final int getPausedState() {
        return STATE_PAUSED;
    }

    public static final int getStoppedState() {
        return STATE_STOPPED;
    }

    public static final int getInactiveState() {
        return STATE_INACTIVE;
    }
}
