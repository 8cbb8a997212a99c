package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvovel.lahaina.DataMashupManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H11: the HU services answer the HU's JSON-RPC: a voice request for the home location is replied
 * to under its request id, and a place sent by the HU becomes the data mashup model, handled at once.
 */
@RunWith(RobolectricTestRunner.class)
public class HuServicesTest {

    @Test
    public void huRequestsAreAnswered() {
        HuHost host = new HuHost();

        List<String> reply = host.receive("VRDriverRequest", "41",
                "{\"VRAgentName\":\"Scout\",\"VRActionType\":\"Home Location Request\"}");
        assertTrue(reply.toString(), reply.stream().anyMatch(m -> m.contains("\"id\":41")
                && m.contains("\"ActionType\":\"Home Location Reply\"") && m.contains("\"Available\":\"False\"")));

        host.receive("DataMashup", "{\"street\":\"1 Main St\",\"city\":\"San Jose\",\"state\":\"CA\",\"name\":\"Cafe Blue\","
                + "\"lat\":\"37.33\",\"lon\":\"-121.89\",\"phone\":\"4085551234\"}");
        DataMashupManager manager = DataMashupManager.getDataMashupManager();
        // handled at once: with car connection ended (the sunset), the HU shows the end of the subscription
        assertFalse(manager.isDataMashupReceived());
        assertTrue(host.pageManager.isTopPageOnStack("EndSubscription"));
        assertEquals("Cafe Blue", manager.getModel().getEntity().getName());
        assertEquals("4085551234", manager.getPhoneNumberReceivedFromExternalSource());
    }
}
