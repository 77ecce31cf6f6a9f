package com.talririo.lovehousejz.nineyou;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void launchInitsTheSdkAndReportsTheChannelInfo() {
        launchGame();
        assertEquals("1.1.0&official&101", waitForMessage("GameInit GetChannelInfo"));
        assertEquals(1, requests("/active").size());
    }
}
