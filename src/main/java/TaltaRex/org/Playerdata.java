/*
 * Loads one player's group, remaining days and received flag when constructed. The source is MySQL
 * or a Data.yml file, chosen by Settings.Mysql.enable. After that it looks up the group's display
 * name and maximum days in the config. In MySQL mode it checks t_players by uuid and inserts a row
 * when none is found. It then reads each field by player name, and each of these reads opens and
 * closes its own connection through SqlUtil.getCon. The getters and setters only hold the cached
 * values; nothing is written back.
 */
package TaltaRex.org;

import Mysql.org.SqlUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;

public class Playerdata{
	private String group;
	private int day;
	private boolean ifreceive;
	private OfflinePlayer p;
	private String groupname;
	private int groupmaxday;
	private UUID uuid;
	
	
	//构造函数
	public Playerdata(UUID uuid) {
		//获取玩家uuid并缓存
		this.setUuid(uuid);
		//获取玩家并缓存
		this.setP(Bukkit.getOfflinePlayer(uuid));
		if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable") == true) {
			//如果使用mysql
			SqlUtil sql = new SqlUtil();
			// A null result, whether from no row or from a failed query, leads to an insert
			// attempt.
			if(sql.select("t_players","player","uuid = '"+(uuid)+"'") == null) {
				//缓存玩家
				if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {// 是否启用mysql
					insertPlayer(sql, uuid.toString(), getP().getName());
				}
			}
			//缓存详细信息
			setGroup(selectByName(sql, "groupid", p.getName()));
			// Integer.parseInt throws NumberFormatException if selectByName returns null, so the
			// constructor fails when no row matches the player's name.
			setDay(Integer.parseInt(selectByName(sql, "day", p.getName())));
			// Boolean.valueOf yields true only for "true" in any case; null or anything else gives
			// false.
			setIfreceive(Boolean.valueOf(selectByName(sql, "ifreceive", p.getName())));
		} else {
			//如果不使用mysql
			File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath")
					.replace("%current%", Main.getInstance().getDataFolder() + ""), "Data.yml");
			// 使用文件配置操作类
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
				//缓存详细信息
			setGroup(config.getString("Players."+p.getName()+".group"));
			// Missing YAML keys give 0 for getInt and false for getBoolean, while getString above
			// gives null.
			setDay(config.getInt("Players."+p.getName()+".day"));
			setIfreceive(config.getBoolean("Players."+p.getName()+".ifreceive"));
		}
		// group is spliced into the key, so a null group looks up Settings.Group.null.name.
		setGroupname(Main.getInstance().getConfig().getString("Settings.Group."+group+".name"));
		setGroupmaxday(Main.getInstance().getConfig().getInt("Settings.Group."+group+".maxday"));
		
	}

	/**
	 * Only the player name is bound as a parameter; field is concatenated into the column list and
	 * is also the column read back.
	 */
	private String selectByName(SqlUtil sql, String field, String name) {
		String rl = null;
		Connection conn = sql.getCon();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("select " + field + " from t_players where player = ?");
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				rl = rs.getString(field);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return rl;
	}

	/**
	 * Only uuid and player are supplied, so the other columns take their table defaults.
	 */
	private void insertPlayer(SqlUtil sql, String uuid, String name) {
		Connection conn = sql.getCon();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("insert into t_players(uuid,player) values(?,?)");
			ps.setString(1, uuid);
			ps.setString(2, name);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isIfreceive() {
		return ifreceive;
	}

	public void setIfreceive(boolean ifreceive) {
		this.ifreceive = ifreceive;
	}

	public OfflinePlayer getP() {
		return p;
	}

	public void setP(OfflinePlayer p) {
		this.p = p;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public int getGroupmaxday() {
		return groupmaxday;
	}

	public void setGroupmaxday(int groupmaxday) {
		this.groupmaxday = groupmaxday;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
	
	

}
