/*
 * Starts with the refresh time at midnight, already past on a first start, and checks through
 * Data.yml that the plug-in stores today's day of the month as Day. A stale Day then cuts a
 * claimed 30-day card to 29 and clears its claim once, and the chest shows the card as claimable
 * again.
 */
package TaltaRex.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The daily refresh of CowThread, on a first start with the refresh time already past. */
class RefreshTest extends ServerTest {

    @Test
    void firstStartRefreshesAndTheTimerLivesOn() throws Exception {
        start("'06:00:00'", "'00:00:00'", "RefreshTime: 60", "RefreshTime: 1");
        await(() -> TODAY.equals(data().getString("Day")));
        run("join Steve", "TaltaRex give Steve vip 30", "player Steve TaltaRex open", "click Steve 4");
        assertTrue(data().getBoolean("Players.Steve.vip.ifreceive"));
        YamlConfiguration data = data();
        // "00" is no day of the month, so the next check treats the day as new.
        data.set("Day", "00");
        data.save(new File(dataFolder(), "Data.yml"));
        await(() -> data().getInt("Players.Steve.vip.day") == 29);
        assertFalse(data().getBoolean("Players.Steve.vip.ifreceive"));
        assertEquals(TODAY, data().getString("Day"));
        // The 2.5 s wait shows that no second refresh follows on the same day.
        Thread.sleep(2500);
        assertEquals(29, data().getInt("Players.Steve.vip.day"));
        has(run("player Steve TaltaRex open"), "§f剩余天数: 29/90, §f状态: §a可领取");
    }
}
