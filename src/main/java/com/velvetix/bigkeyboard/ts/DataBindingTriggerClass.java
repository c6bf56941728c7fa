/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.velvetix.bigkeyboard.ts;

public class DataBindingTriggerClass {
    public DataBindingTriggerClass() {
    }
}
