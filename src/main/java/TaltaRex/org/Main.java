/*
 * Plugin entry point. `onLoad` sets the static instance that every other class reaches through
 * `getInstance`, prepares storage, and starts the periodic refresh task on a `java.util.Timer`.
 * `onEnable` writes the default config, loads data, and registers the command, the join and click
 * listeners and, when present, the PlaceholderAPI expansion. `onDisable` cancels the timer. Static
 * helpers convert "&" colour codes in messages and find command keys by type.
 */
package TaltaRex.org;

import Mysql.org.SqlUtil;

import Yaml.org.Data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Assigned in `onLoad`, which runs before `onEnable`, so all later lookups see it.
	 */
	public static Main instance;
	/**
	 * Created in the constructor; its tasks run on the timer's own background thread and stop when
	 * `onDisable` cancels it.
	 */
	Timer timer;
	public Main() {
		this.timer = new Timer();
	}
	public static Main getInstance() {
		return instance;
	}
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage("§f========================================");
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage("         " + "§b"+ "TaltaRex");
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage(" §a版本: " + "1.10" + "                " + "作者:" + "示例作者");
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage("§f========================================");
		this.getLogger().info("开始加载插件...");
		// `saveDefaultConfig` writes config.yml only when it is absent; `reloadConfig` then reads
		// the file from disk.
		saveDefaultConfig();
		reloadConfig();
		Data.loadData();
		Bukkit.getPluginCommand("TaltaRex").setExecutor(new Command());
		Bukkit.getPluginManager().registerEvents(new JoinEvent(), this);
		Bukkit.getPluginManager().registerEvents(new GuiEvent(), this);
		// The expansion is registered only when PlaceholderAPI is enabled, and the available
		// placeholders are listed to the console.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			Bukkit.getConsoleSender().sendMessage("§6§lTaltaRex §a--> §f检测到附属 §bPlaceholderAPI");
			new bianliang().register();
			Bukkit.getConsoleSender().sendMessage("§6§lCowDuanZao §a--> §f注册变量完成↓");
			Bukkit.getConsoleSender().sendMessage("§7%TaltaRex_player_haveday% 玩家的剩余天数");
			Bukkit.getConsoleSender().sendMessage("§7%TaltaRex_group_maxday% 某玩家所在组的最大天数");
			Bukkit.getConsoleSender().sendMessage("§7%TaltaRex_group% 某玩家所在组名");
			Bukkit.getConsoleSender().sendMessage("§7%TaltaRex_time_upload% 刷新时间");
			Bukkit.getConsoleSender().sendMessage("§7%TaltaRex_player_isreceive% 玩家领取状态");
		}
	}

	@Override
	public void onLoad() {
		instance = this;
		// Table creation happens only in MySQL mode; YAML mode relies on `Data.loadData` below.
		if(getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
			SqlUtil su = new SqlUtil();
			su.createtable();
		}
		SimpleDateFormat 刷新格式 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 计时器的首次运行立即开始, 所以先写好 Data.yml
		Data.loadData();
		try {
			if (getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
				// RefreshTime is in seconds and multiplied by 1000 for the timer's milliseconds;
				// e.g. 86400 repeats about daily, with each run measured from the end of the
				// previous one.
				timer.schedule(new CowThreadMysql(), 刷新格式.parse("2020-05-29 06:00:00"), 1000 * getInstance().getConfig().getLong("Settings.RefreshTime"));
			} else {
				timer.schedule(new CowThread(), 刷新格式.parse("2020-05-29 06:00:00"), 1000 * getInstance().getConfig().getLong("Settings.RefreshTime"));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	
	public void onDisable() {
		timer.cancel();
		Bukkit.getConsoleSender().sendMessage("§f========================================");
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage("       " +"§b"+ "TaltaRex");
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage(" §b版本: " + "1.10" + "                 " + "作者:" + "示例作者");
		Bukkit.getConsoleSender().sendMessage("§c      ON Disable");
		Bukkit.getConsoleSender().sendMessage("§f========================================");
		Bukkit.getConsoleSender().sendMessage("§c插件已经停止使用！");
	}

	/**
	 * The message helpers replace "&" with "§" before sending, to a player or to the console.
	 */
	public static void sendMessage(Player p,String m) {
		p.sendMessage(m.replace("&","§"));
	}

	public static void sendLMessage(Player p,List<String> m) {
		for(String s : m) {
			p.sendMessage(s.replace("&","§"));
		}
	}
	public static void sendMessage(String m) {
		Bukkit.getConsoleSender().sendMessage(m.replace("&","§"));
	}

	public static void sendLMessage(List<String> m) {
		for(String s : m) {
			Bukkit.getConsoleSender().sendMessage(s.replace("&","§"));
		}
	}

	/**
	 * Returns the first key under Settings.Command whose type equals the argument, or null when
	 * none does; e.g. key "a" with type "open" makes ("open") return "a".
	 */
	public static String 获取位置(String 对比) {
		ConfigurationSection se = getInstance().getConfig().getConfigurationSection("Settings.Command");
		for(String key : se.getKeys(false)) {
			if(对比.equals(getInstance().getConfig().getString("Settings.Command." + key + ".type"))) {
				return key;
			}
		}
		return null;
	}
	
}
