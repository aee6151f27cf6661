package com.alladex.stuntbiker;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * The name is this app's package plus ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE="com.alladex.stuntbiker.permission.C2D_MESSAGE";
    }
}
