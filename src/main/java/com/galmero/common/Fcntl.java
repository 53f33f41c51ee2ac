package com.galmero.common;

/**
 * Linux open(2) flags. They are passed as they are to the native open of
 * "reglink.native_service", so they must keep the kernel's values.
 */
public final class Fcntl {
    public static final int O_RDONLY = 0;
    public static final int O_WRONLY = 01;
    public static final int O_CREAT = 0100;
    public static final int O_TRUNC = 01000;
}
