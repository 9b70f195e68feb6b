package com.lorbemex.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        int id = c.getResources().getIdentifier("Drarilio_App_Name", "string", c.getPackageName());
        assertEquals("demoapp", c.getString(id));
    }
}
