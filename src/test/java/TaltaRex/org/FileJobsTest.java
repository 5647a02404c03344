package TaltaRex.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The jobs with cards kept in Data.yml. */
class FileJobsTest extends ServerTest {

    @Test
    void startHelpAndStop() throws Exception {
        has(start(), "§bTaltaRex", "Data.yml loaded success", "检测到附属 §bPlaceholderAPI");
        // A fresh data file holds Day as "0", which is not yet a day of the month.
        assertEquals("0", data().getString("Day"));
        // With no subcommand, or with an unknown one under the cmc alias, the help lines go to
        // whoever ran the command, so a player sees them too.
        has(run("TaltaRex"), "[console] §6§lTaltaRex §a§m--> §f/cmc open 打开月卡界面");
        has(run("cmc what"), "[console] §6§lTaltaRex §a§m--> §f/cmc reload");
        run("join Alex");
        has(run("player Alex TaltaRex what"), "[Alex] §6§lTaltaRex §a§m--> §f/cmc give");
        has(run("stop"), "插件已经停止使用");
    }

    @Test
    void reloadReadsTheChangedConfigForConsoleAndOpsOnly() throws Exception {
        start();
        File config = new File(dataFolder(), "config.yml");
        // The config is changed on disk after the plug-in has read it, so only a reload can bring
        // in the new help text.
        YamlConfiguration changed = YamlConfiguration.loadConfiguration(config);
        changed.set("Settings.HelpMessage", java.util.Arrays.asList("new help"));
        changed.save(config);
        run("join Op op", "join Alex");
        has(run("TaltaRex reload"), "[console] §6§lTaltaRex §a§m--> §f重载完成");
        // Once reloaded, the bare command prints the configured help lines as they are, without
        // the prefix.
        has(run("TaltaRex"), "[console] new help");
        has(run("player Op TaltaRex reload"), "[Op] §6§lTaltaRex §a§m--> §f重载完成");
        // Alex joined without op, so reload is refused.
        has(run("player Alex TaltaRex reload"), "[Alex] §6§lTaltaRex §a§m--> §c你没有权限");
    }

    @Test
    void giveAddsDaysUpToMaxday() throws Exception {
        start();
        run("join Steve", "join Op op");
        has(run("TaltaRex give Steve vip 30"), "[Steve] §6§lTaltaRex §a§m--> §f你获得了 30 天 §6VIP月卡, 现有 30 天",
                "[console] §6§lTaltaRex §a§m--> §f给予 Steve 30 天 §6VIP月卡, 现有 30 天");
        assertEquals(30, data().getInt("Players.Steve.vip.day"));
        // the card is kept under the player's own name, whatever case the op types
        has(run("player Op TaltaRex give steve vip 60"), "[Op] §6§lTaltaRex §a§m--> §f给予 Steve 60 天 §6VIP月卡, 现有 90 天");
        // 30 + 60 reached the 90-day maximum shown in the lore, so even 1 more day is refused and
        // the stored value stays 90.
        has(run("TaltaRex give Steve vip 1"), "[Steve] §6§lTaltaRex §a§m--> §c月卡天数已达上限 90 天");
        assertEquals(90, data().getInt("Players.Steve.vip.day"));
        // Without a day count the console gets the usage with its argument names, while the op's
        // line is checked only up to the command name.
        has(run("TaltaRex give Steve vip"), "[console] §6§lTaltaRex §a§m--> §f错误的格式,请使用:/cmc give <Player> <Group> <Days>");
        has(run("player Op TaltaRex give Steve vip"), "[Op] §6§lTaltaRex §a§m--> §f错误的格式,请使用:/cmc give");
        // Alex has not joined in this test, so a give to him also gets the usage message.
        has(run("TaltaRex give Alex vip 1"), "[console] §6§lTaltaRex §a§m--> §f错误的格式,请使用:/cmc give");
        // Steve is not op, so even a give to himself is refused.
        has(run("player Steve TaltaRex give Steve vip 1"), "[Steve] §6§lTaltaRex §a§m--> §c你没有权限");
        assertEquals(90, data().getInt("Players.Steve.vip.day"));
    }

    @Test
    void setReplacesDays() throws Exception {
        start();
        run("join Steve", "join Op op", "TaltaRex give Steve vip 30");
        // set overwrites: 30 days become 7, not 37, and the confirmation names the group by its
        // key vip rather than its display name.
        has(run("TaltaRex set Steve vip 7"), "[Steve] §6§lTaltaRex §a§m--> §f你获得了 7 天 vip, 现有 7 天", "[console] §6§lTaltaRex §a§m--> §f给予 Steve 7 天 vip");
        assertEquals(7, data().getInt("Players.Steve.vip.day"));
        has(run("player Op TaltaRex set Steve vip 3"), "[Op] §6§lTaltaRex §a§m--> §f给予 Steve 3 天 vip");
        assertEquals(3, data().getInt("Players.Steve.vip.day"));
        has(run("TaltaRex set Steve vip"), "[console] §6§lTaltaRex §a§m--> §f错误的格式,请使用:/cmc set <Player> <Group> <Days>");
        has(run("player Steve TaltaRex set Steve vip 90"), "[Steve] §6§lTaltaRex §a§m--> §c你没有权限");
        assertEquals(3, data().getInt("Players.Steve.vip.day"));
    }

    @Test
    void openAndClaimOncePerCard() throws Exception {
        start();
        run("join Steve", "TaltaRex give Steve vip 30");
        // The console opens the chest for a named online player: 9 slots, a grey filler pane in
        // slot 0 and, in slot 4, the paper whose lore shows days left out of the maximum, the
        // claim state, the refresh time and the player.
        has(run("TaltaRex open Steve"), "[console] §6§lTaltaRex §a§m--> §f打开月卡界面", "[Steve] opens chest \"§6每日月卡\", 9 slots",
                "slot 0: STAINED_GLASS_PANE:7 x1 \"§7\"",
                "slot 4: PAPER:0 x1 \"§a每日月卡\" lore [§f月卡: §6VIP月卡, §f剩余天数: 30/90, §f状态: §a可领取, §f刷新时间: 23:59:59, §f玩家: Steve]");
        // Alex is not online, so the console gets the help line instead of a chest.
        has(run("TaltaRex open Alex"), "[console] §6§lTaltaRex §a§m--> §f/cmc open 打开月卡界面");
        // Clicks are cancelled so items cannot be taken out, and a click on the filler only plays
        // a sound.
        has(run("click Steve 0"), "[Steve] hears UI_BUTTON_CLICK", "[Steve] click on slot 0 cancelled");
        // Claiming runs the reward command as the console, shows a title and subtitle, plays the
        // level-up sound and closes the chest.
        has(run("click Steve 4"), "[dispatched as console] give Steve diamond 1", "[Steve] title: §a领取成功",
                "[Steve] subtitle: §f今日月卡奖励已发放", "[Steve] hears ENTITY_PLAYER_LEVELUP", "[Steve] closes the chest");
        assertTrue(data().getBoolean("Players.Steve.vip.ifreceive"));
        // Once claimed, the card is no longer claimable, so open is refused.
        has(run("player Steve TaltaRex open"), "[Steve] §6§lTaltaRex §a§m--> §c你没有可领取的月卡");
        // a card that runs out and is given again can be claimed the same day
        run("TaltaRex set Steve vip 0", "TaltaRex give Steve vip 5");
        // The claim flag is checked in the file, and the lore shows only the 5 new days out of 90.
        assertFalse(data().getBoolean("Players.Steve.vip.ifreceive"));
        has(run("player Steve TaltaRex open"), "§f剩余天数: 5/90");
    }

    @Test
    void joinOpensTheChestLaterAndNoCardIsNoError() throws Exception {
        start();
        run("join Steve");
        // The join schedules the chest to open later, and the wait lets that task run before the
        // next command.
        Thread.sleep(1500);
        // run() returns everything printed since the join, including the delayed task's output, so
        // this string also shows what the join did.
        String noCard = run("player Steve TaltaRex open");
        has(noCard, "[Steve] §6§lTaltaRex §a§m--> §c你没有可领取的月卡");
        // the join opens nothing for a player with no card to claim
        assertEquals(1, noCard.split("你没有可领取的月卡").length - 1, noCard);
        assertFalse(noCard.contains("Exception"), noCard);
        run("TaltaRex give Steve vip 30");
        // Even with a card, the join does not open the chest at once, only when the delayed task
        // runs; run() with no lines then collects that output.
        assertFalse(run("join Steve").contains("opens chest"));
        Thread.sleep(1500);
        has(run(), "[Steve] opens chest \"§6每日月卡\"");
    }

    @Test
    void tabCompletesForOpsOnly() throws Exception {
        start();
        run("join Op op", "join Alex");
        // An op sees the four subcommands first, online player names at the second word and group
        // keys at the third, each filtered by what was typed, and then 30 as a day count.
        has(run("tab Op TaltaRex "), "[Op] tab: [reload, give, open, set]");
        has(run("tab Op TaltaRex give "), "[Op] tab: [Op, Alex]");
        has(run("tab Op TaltaRex set A"), "[Op] tab: [Alex]");
        has(run("tab Op TaltaRex give Alex v"), "[Op] tab: [vip]");
        has(run("tab Op TaltaRex give Alex vip "), "[Op] tab: [30]");
        // A player without op gets no completions at all.
        has(run("tab Alex TaltaRex "), "[Alex] tab: []");
        has(run("tab console TaltaRex give "), "[console] tab: [reload, give, open, set]");
        has(run("tab console TaltaRex A"), "[console] tab: [Alex]");
    }

    @Test
    void dataLivesUnderDataPath() throws Exception {
        // DataPath is rewritten so the data file goes in a data subfolder of the plug-in's folder,
        // and later reads still find the card there.
        start("DataPath: '%current%'", "DataPath: '%current%/data'");
        run("join Steve", "TaltaRex give Steve vip 30");
        File data = new File(dataFolder(), "data/Data.yml");
        assertEquals(30, YamlConfiguration.loadConfiguration(data).getInt("Players.Steve.vip.day"));
        has(run("player Steve TaltaRex open"), "§f剩余天数: 30/90");
    }

    @Test
    void placeholdersShowTheCard() throws Exception {
        start();
        run("join Steve");
        // The placeholders answer even before any card exists: 0 days, the group's display name
        // and its 90-day maximum, the refresh time and a claimable state.
        has(run(PLACEHOLDERS), "[Steve] 0|&6VIP月卡|90|23:59:59|&a可领取");
        run("TaltaRex give Steve vip 30");
        has(run(PLACEHOLDERS), "[Steve] 30|&6VIP月卡|90|23:59:59|&a可领取");
        run("player Steve TaltaRex open", "click Steve 4");
        // The claim changes the state to 已领取, while the days stay at 30.
        has(run(PLACEHOLDERS), "[Steve] 30|&6VIP月卡|90|23:59:59|&c已领取");
        // Steve has quit, yet papi still fills his placeholders because the server keeps every
        // player who has joined.
        run("quit Steve");
        has(run(PLACEHOLDERS), "[Steve] 30|&6VIP月卡|90|23:59:59|&c已领取");
    }
}
