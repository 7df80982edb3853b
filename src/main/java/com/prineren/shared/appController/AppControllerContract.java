package com.prineren.shared.appController;

/**
 * The signed-in user's ids. Java, so that Kotlin callers can use both getUserId() and userId.
 */
public interface AppControllerContract {
    String getUserId();

    String deviceId();

    String getAuthenticationId();

    String getSchoolId();

    String getStudentId();

    UserType userType();

    static AppControllerContract get() {
        // Throws IllegalStateException until AppController.init has run.
        return AppController.Companion.get();
    }
}
