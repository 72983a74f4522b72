/*
 * Runs a live session until three shots are stored, then decodes every grid message and
 * radar-status message the watch received. Carries are collected from the grid cells in arrival
 * order and compared as formatted strings with their units. Statuses are checked only for
 * presence, not for order.
 */
package com.cytevia.mevo.wearableshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytevia.mevo.wearableshared.messages.FromMobileRadarStatus;
import com.cytevia.mevo.wearableshared.messages.GridData;
import com.cytevia.mevo.wearableshared.messages.GridDataModel;
import com.cytevia.mevo.wearableshared.messages.StatusEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** During a live session each shot's grid and the radar's status reach the watch. */
public class WatchLiveShotsTest extends LiveWatchFixture {
    @Test
    public void eachShotsGridAndTheRadarStatusReachTheWatch() throws Exception {
        liveSession();
        waitForShots(3);

        // Only the first three carries are compared later, since more grids may arrive while the
        // radar keeps playing.
        List<String> carries = new ArrayList<>();
        for (Object grid : received("/send-grid")) {
            for (GridDataModel cell : ((GridData) grid).getList()) {
                // Cells showing -- hold no value, so they are skipped and only real carries are
                // counted.
                if (cell.getParameterName().equals("Carry") && !cell.getStringValue().equals("--")) {
                    carries.add(cell.getStringValue() + " " + cell.getUnit());
                }
            }
        }
        // Each of the three statuses must arrive at least once; repeats and their order are not
        // checked.
        List<StatusEnum> statuses = new ArrayList<>();
        for (Object status : received("/radar-status")) {
            statuses.add(((FromMobileRadarStatus) status).getStatus());
        }
        // the example file's carries, 150.2, 201.7 and 95.3 m, in yards
        assertEquals(Arrays.asList("164.3 yd", "220.6 yd", "104.2 yd"), carries.subList(0, 3));
        // connecting, connected, armed
        assertTrue(statuses.containsAll(Arrays.asList(StatusEnum.Orange, StatusEnum.Blue, StatusEnum.Green)));
    }
}
