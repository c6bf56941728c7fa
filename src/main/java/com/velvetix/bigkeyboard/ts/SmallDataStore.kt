package com.velvetix.bigkeyboard.ts

/** The service's small store is the same preference store as SharedPreferenceclass. */
typealias SmallDataStore = SharedPreferenceclass
