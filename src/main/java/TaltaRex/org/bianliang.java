/*
 * PlaceholderAPI expansion, registered as TaltaRex, that answers placeholders about a player's
 * group and days. onRequest builds the player's data for each configured group until one has days
 * >= 0. It then maps the identifier to a value from that data or from the config.
 */
package TaltaRex.org;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * 
 *变量操作工具类
 */
public class bianliang extends PlaceholderExpansion  {
		public boolean canRegister(){
			return true;
		}
		
		public String getAuthor(){
			return "PluginAuthor";
		}
		       
		public String getIdentifier(){
			return "TaltaRex";
		}
		        
		public String getVersion(){
			return "1.00";
		}
		      
		@SuppressWarnings("deprecation")
		public String onRequest(OfflinePlayer p, String identifier){
			// 第一个有效(天数 >= 0)的月卡组, 没有则为最后一个组
			NewPlayerdata pd = null;
			for (String group : Main.getInstance().getConfig().getConfigurationSection("Settings.Group").getKeys(false)) {
				pd = new NewPlayerdata(p.getUniqueId(), group);
				if (pd.getDay() >= 0) {
					break;
				}
			}
			if(identifier.equals("player_haveday")){
				return pd.getDay()+"";
			}
			
			else if(identifier.equals("group")){
				 return pd.getGroupname();
			}
			
			else if(identifier.equals("group_maxday")){
				 return pd.getGroupmaxday()+"";
			}else if(identifier.equals("time_upload")){
				 return Main.getInstance().getConfig().getString("Settings.Refresh");
			}else if(identifier.equals("player_isreceive")) {
				// The text shown comes from Gui.getstate, given the chosen group's data.
				return Gui.getstate(pd);
			
				}
			

			
			// Any other identifier returns null.
			return null;
		}


}
