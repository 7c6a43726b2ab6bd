package com.tt.ttrider.util;

public class Constants {

    /**
     * Name of the track terminal that the order detail screens query.
     */
    public static final String TERMINAL_NAME = "rider_terminal";
}
