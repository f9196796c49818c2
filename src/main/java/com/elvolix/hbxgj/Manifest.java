package com.elvolix.hbxgj;

public final class Manifest {

    public final static class permission {

        /**
         * Custom permission string this app defines for push messages.
         */
        public static final String JPUSH_MESSAGE = "com.elvolix.hbxgj.permission.JPUSH_MESSAGE";
    }
}
