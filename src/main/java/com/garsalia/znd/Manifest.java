package com.garsalia.znd;

public final class Manifest {
  public static final class permission {
    /**
     * Allows an application to interact across different users in the same application.
     */
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    /**
     * Custom permission string declared under this app's package namespace.
     */
    public static final String JPUSH_MESSAGE="com.garsalia.znd.permission.JPUSH_MESSAGE";
  }
}
