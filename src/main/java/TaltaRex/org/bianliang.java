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
			Playerdata pd = new Playerdata(p.getUniqueId());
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
				return Main.getInstance().getConfig().getString("Settings.State."+pd.isIfreceive());
			
				}
			

			
			return null;
		}


}
