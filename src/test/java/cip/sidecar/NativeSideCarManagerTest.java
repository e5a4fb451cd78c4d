package cip.sidecar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The key expansion module stand-in keeps labels, lamps and page and reports back like the driver. */
class NativeSideCarManagerTest {

    private static SidecarCallback next() {
        return (SidecarCallback) NativeSideCarManager.waitForCallback();
    }

    @Test
    void moduleComesOnlineAndKeepsLabelsLampsPageAndKeys() {
        System.setProperty("sidecar.modules", "7914");
        System.setProperty("sidecar.png", System.getProperty("java.io.tmpdir") + "/sidecar-test.png");
        NativeSideCarManager.initWaitForCallback();
        NativeSideCarManager.init(0, 0, 0, 0, "", "", 0, 0, 0);
        SidecarCallback online = next();
        assertEquals(1, online.type);
        assertEquals(0, online.param);
        assertEquals("7914", online.data);

        NativeSideCarManager.setTextString(3, "Line 3", 0);
        NativeSideCarManager.setIcon(3, 7, 8, 500);
        assertEquals("Line 3", NativeSideCarManager.getText(3));
        assertArrayEquals(new int[] {7, 8, 500}, NativeSideCarManager.getIcon(3));

        NativeSideCarManager.setPage(2, 1);
        assertEquals(2, NativeSideCarManager.getPage());

        NativeSideCarManager.setContrast(1, 0, 10);
        NativeSideCarManager.setContrast(1, 17, 2);
        SidecarCallback contrast = next();
        assertEquals(3, contrast.type);
        assertEquals(12, contrast.param);

        NativeSideCarManager.pressKey(5);
        SidecarCallback key = next();
        assertEquals(6, key.type);
        assertEquals(5, key.param);

        NativeSideCarManager.cancelWaitForCallback();
        assertNull(NativeSideCarManager.waitForCallback());
        NativeSideCarManager.shutDown();
    }
}
