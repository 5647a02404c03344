/*
 * Builds MySQL statements by splicing caller-supplied table names, fields, values and conditions
 * into SQL text, and runs each one over a fresh JDBC connection. Connection settings are read from
 * the plugin config once, when the class is initialised, so later config changes are not picked
 * up. Each public method calls getCon first, which stores the connection in the shared conn field.
 * The method then executes one statement and closes the connection in a finally block. createtable
 * prepares one t_players_<group> table per configured group, plus t_data.
 */
package Mysql.org;

import TaltaRex.org.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import org.bukkit.configuration.ConfigurationSection;

public class SqlUtil {

	/**
	 * Built from the host, the integer under Settings.Mysql.post and the database name under
	 * Settings.Mysql.datatable, with UTF-8 and SSL parameters appended; being static, it needs
	 * Main.getInstance() to return the loaded plugin before this class is first touched.
	 */
	private static final String url = "jdbc:mysql://"+Main.getInstance().getConfig().getString("Settings.Mysql.host")+":"+Main.getInstance().getConfig().getInt("Settings.Mysql.post")+"/"+Main.getInstance().getConfig().getString("Settings.Mysql.datatable")+"?useUnicode=true&characterEncoding=utf-8&useSSL=true";
	private static final String username = Main.getInstance().getConfig().getString("Settings.Mysql.username");
	private static final String password = Main.getInstance().getConfig().getString("Settings.Mysql.password");
	// 数据库连接
	private java.sql.Connection conn;

	/**
	 * Every call opens a new connection and overwrites conn. A missing driver is only printed,
	 * while a connection failure is rethrown unchecked; callers invoke this outside their try
	 * blocks, so that exception leaves them too.
	 */
	public Connection getCon() {
		try {
			// 加载驱动程序
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			// 连接数据库到conn（java.sql.Connection类型）作为接口（连接客户端与服务器）
			conn = DriverManager.getConnection(url, username, password);
		} catch (SQLException e1) {
			throw new RuntimeException(e1);
		}
		
		return conn;
	}

	public void createtable() {
		conn = getCon();
		Statement st = null;
		Statement testst = null;
		try {
			// 通过连接接口创建一个Statement()（语句通道）
			testst = conn.createStatement();//获取当前配置文件中的所有用户组，用以创建对应的表
			// Only keys directly under Settings.Group count, because getKeys(false) skips nested
			// ones; a key vip yields table t_players_vip.
			ConfigurationSection groupSection = Main.getInstance().getConfig().getConfigurationSection("Settings.Group");
			Iterator<String> iterator = groupSection.getKeys(false).iterator();
	          while(iterator.hasNext()) {
	             String key = iterator.next();
	             st = conn.createStatement();
	             // New rows default to day -1 and to ifreceive stored as the text 'false', not a
	             // boolean column.
	             String sql= "create table if not exists t_players_"+key+"(`uuid` varchar(50) primary key,`player` varchar(20),`day` int(11) default '-1',`ifreceive` varchar(5) default 'false');";
	             st.execute(sql); //用语句通道执行上面的sql
	             st.close(); //关闭语句通道
	          }
	        String sql2 = "create table if not exists t_data(`id` varchar(12) primary key,`day` varchar(2) default '0');";
			testst.execute(sql2);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.close(); //关闭连接
				if (testst != null) {
					testst.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * value goes verbatim between the parentheses, so text values must already carry their own
	 * quotes and cover every column in table order.
	 */
	public void insertdata(String table,String value) {
		conn = getCon();
		Statement st = null;
		try {
			st = conn.createStatement();
			String sql = "insert into "+ table + " values(" + value + ");";
			st.execute(sql);
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			try {
				conn.close();
				if (st != null) {
					st.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public void update(String table, String field, String newvalue, String condition) {
		Statement st = null; // 初始化
		// 获取数据库连接
		conn = getCon();

		try {

			// 通过连接接口创建一个Statement()（语句通道）
			st = conn.createStatement();

			// For table t_players_vip, field day, newvalue 30 and condition uuid='x', this runs:
			// update t_players_vip set day= 30 where uuid='x';
			String sql = "update " +table+ " set " + field + "= " + newvalue + " where " + condition + ";";
			st.execute(sql);
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			try {
				conn.close();
				if (st != null) {
					st.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Without a where clause, this sets field on every row of table.
	 */
	public void update(String table, String field,String newvalue){
		Statement st = null; //初始化
		//获取数据库连接
		conn = this.getCon();
			
		try {
			
			//通过连接接口创建一个Statement()（语句通道）
			st = conn.createStatement();
			
			String sql = "update " +  table + " set "+field+"="+newvalue+ ";";
			st.execute(sql);
		} catch(Exception e2) {
			e2.printStackTrace();
		} finally {
			try {
				conn.close();
				if (st != null) {
					st.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the first matching row's column as text; it returns null both when no row matches
	 * and when the query throws, so callers cannot tell the two apart.
	 */
	public String select(String table, String Field, String condition){
		Statement st = null;
		String rl = null;
		conn = this.getCon();
		try {
			st = conn.createStatement();
			ResultSet rs = st.executeQuery("select "+ Field +" from " + table + " where " + condition + ";");
			if (rs.next()) {
				rl = rs.getString(Field);
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally{
				try {
					conn.close();
					if (st != null) {
						st.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		return rl;
	}
	/**
	 * Same as the conditional select, but it reads whichever row the table returns first.
	 */
	public String select(String table, String Field){
		Statement st = null;
		String rl = null;
		conn = this.getCon();
		try {
			st = conn.createStatement();
			ResultSet rs = st.executeQuery("select "+ Field +" from " + table + ";");
			if (rs.next()) {
				rl = rs.getString(Field);
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally{
				try {
					conn.close();
					if (st != null) {
						st.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		return rl;
	}

}
