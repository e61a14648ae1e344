/*
 * An empty final class with no fields or methods.
 */
package com.taltelio.android.wp7ui.view;

public final class VelocityTracker$Velocity {}
