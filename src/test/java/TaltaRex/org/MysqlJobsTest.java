/*
 * Runs the plug-in with its MySQL storage against the local taltarex database and checks both the
 * messages and the rows it writes to t_players_vip and t_data. query() opens a connection for each
 * call, binds the values in order and returns the first column of the first row, or null when the
 * statement gives no result set or no rows. Both tables are dropped before each test, so the
 * plug-in must create them at every start.
 */
package TaltaRex.org;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs with cards kept in MySQL: the MariaDB database taltarex that .ci/run sets up. */
class MysqlJobsTest extends ServerTest {

    static String query(String sql, Object... values) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/taltarex", "taltarex", "taltarex");
                PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            if (!statement.execute()) {
                return null;
            }
            ResultSet rows = statement.getResultSet();
            return rows.next() ? rows.getString(1) : null;
        }
    }

    static String steve(String column) throws Exception {
        // Reads one column of Steve's row; null if he has no row.
        return query("select " + column + " from t_players_vip where player = ?", "Steve");
    }

    static String tables() throws Exception {
        // Counts how many of the two tables exist, as a string, so "2" means both.
        return query("select count(*) from information_schema.tables where table_schema = ? and table_name in (?, ?)", "taltarex", "t_players_vip", "t_data");
    }

    @BeforeEach
    void dropTables() throws Exception {
        query("drop table if exists t_players_vip, t_data");
    }

    /**
     * Adds the pair that turns MySQL storage on after any other config changes.
     */
    String startMysql(String... changes) throws Exception {
        String[] all = java.util.Arrays.copyOf(changes, changes.length + 2);
        all[changes.length] = "enable: false";
        all[changes.length + 1] = "enable: true";
        return start(all);
    }

    @Test
    void startAndTryCreateTheTables() throws Exception {
        startMysql();
        assertEquals("2", tables());
        // t_data gets its taltarex row some time after the start, so the test polls for it.
        await(() -> query("select day from t_data where id = ?", "taltarex") != null);
        query("drop table t_players_vip, t_data");
        run("join Steve");
        // With both tables gone, the try subcommand answers 成功 and the count shows both tables are
        // back.
        has(run("player Steve TaltaRex try x"), "[Steve] 成功");
        assertEquals("2", tables());
    }

    @Test
    void giveAndSetStoreDaysForConfiguredGroups() throws Exception {
        startMysql();
        run("join Steve", "join Op op");
        // Giving 30 days to a player with no row stores 29, one fewer than the file storage keeps,
        // and the message shows the stored value.
        has(run("TaltaRex give Steve vip 30"), "[Steve] §6§lTaltaRex §a§m--> §f你获得了 30 天 §6VIP月卡, 现有 29 天");
        assertEquals("29", steve("day"));
        assertEquals("false", steve("ifreceive"));
        // svip is not a configured group here, so both give and set answer with the usage.
        has(run("TaltaRex give Steve svip 30"), "[console] §6§lTaltaRex §a§m--> §f错误的格式,请使用:/cmc give <Player> <Group> <Days>");
        has(run("player Op TaltaRex set Steve svip 30"), "[Op] §6§lTaltaRex §a§m--> §f错误的格式,请使用:/cmc set <Player> <Group> <Days>");
        has(run("TaltaRex set Steve vip 5"), "[console] §6§lTaltaRex §a§m--> §f给予 Steve 5 天 vip, 现有 5 天");
        assertEquals("5", steve("day"));
        // The row is forced to -1 days and marked as claimed; giving 10 then stores 9 and clears
        // the claim.
        query("update t_players_vip set day = ?, ifreceive = ? where player = ?", -1, "true", "Steve");
        run("player Op TaltaRex give Steve vip 10");
        assertEquals("9", steve("day"));
        assertEquals("false", steve("ifreceive"));
    }

    @Test
    void openClaimAndPlaceholders() throws Exception {
        startMysql();
        run("join Steve", "TaltaRex give Steve vip 30");
        has(run(PLACEHOLDERS), "[Steve] 29|&6VIP月卡|90|23:59:59|&a可领取");
        has(run("player Steve TaltaRex open"), "§f剩余天数: 29/90, §f状态: §a可领取");
        has(run("click Steve 4"), "[dispatched as console] give Steve diamond 1", "[Steve] hears ENTITY_PLAYER_LEVELUP");
        assertEquals("true", steve("ifreceive"));
        has(run(PLACEHOLDERS), "[Steve] 29|&6VIP月卡|90|23:59:59|&c已领取");
        has(run("player Steve TaltaRex open"), "[Steve] §6§lTaltaRex §a§m--> §c你没有可领取的月卡");
    }

    @Test
    void dailyRefreshLowersDaysOncePerDay() throws Exception {
        // The refresh time moves to midnight, which is already past, and await allows up to 10 s
        // for t_data to hold today's day of the month.
        startMysql("'06:00:00'", "'00:00:00'", "RefreshTime: 60", "RefreshTime: 1");
        await(() -> TODAY.equals(query("select day from t_data where id = ?", "taltarex")));
        run("join Steve", "TaltaRex give Steve vip 30", "player Steve TaltaRex open", "click Steve 4");
        // "00" matches no day of the month, so the next check sees a new day: the claimed card
        // drops from 29 to 28 days and its claim is cleared.
        query("update t_data set day = ? where id = ?", "00", "taltarex");
        await(() -> "28".equals(steve("day")));
        assertEquals("false", steve("ifreceive"));
        assertEquals(TODAY, query("select day from t_data where id = ?", "taltarex"));
        // After 2.5 s the days are still 28, so the refresh ran only once for the day.
        Thread.sleep(2500);
        assertEquals("28", steve("day"));
    }
}
