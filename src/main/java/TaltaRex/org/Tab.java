/*
 * Keeps tab-completion suggestions in two static maps. Each key is the command name plus every
 * typed argument except the last, joined with dots. The static block fills only the operator map,
 * once, from the configured group keys and the players online when the class is first used;
 * tabListMap gets no entries in this class. getTabList builds the key and looks up the
 * suggestions, and getCompleteList then filters them by the partly typed last argument.
 */
package TaltaRex.org;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * tab类
 */
public class Tab {

    public static HashMap<String, List<String>> tabListMap = new HashMap<>();
    public static HashMap<String, List<String>> tabListMapOp = new HashMap<>();
    
    static {
    	List<String> groupNames = new ArrayList<String>();
    	List<String> playerNames = new ArrayList<String>();
        ConfigurationSection groupSection = Main.getInstance().getConfig().getConfigurationSection("Settings.Group");
        for (String key:groupSection.getKeys(false)) {
			groupNames.add(key);
		}
    	for (Player p:Bukkit.getOnlinePlayers()) {
    		playerNames.add(p.getName());
    		// The same groupNames list object is shared by every set and give entry.
    		tabListMapOp.put("TaltaRex.set."+p.getName(),groupNames);
    		tabListMapOp.put("TaltaRex.give."+p.getName(),groupNames);
    		for (String key:groupSection.getKeys(false)) {
    			// After a group, the only suggestion offered is the literal 30.
    			tabListMapOp.put("TaltaRex.give."+p.getName()+"."+key, Arrays.asList("30"));
    			tabListMapOp.put("TaltaRex.set."+p.getName()+"."+key, Arrays.asList("30"));
    		}
    		// These entries are put inside the player loop, so they exist only if at least one
    		// player was online. They all share playerNames, which ends up holding every online
    		// name.
    		tabListMapOp.put("TaltaRex.give",playerNames);
    		tabListMapOp.put("TaltaRex.set",playerNames);
    		tabListMapOp.put("TaltaRex",Arrays.asList("reload","give","open","set"));
    	}
    }

    /**
     * 通过所给参数返回tab补全列表
     * @param args 命令数组
     * @param command 命令名
     */
    public static List<String> getTabList(String[] args, String command,boolean ifop) {
        // For command TaltaRex and args ["give","Steve",""], the key becomes TaltaRex.give.Steve.
        StringBuilder builder = new StringBuilder(command);//补全键，格式为command.xxx.xxx
        for (int i = 1; i < args.length; i++) {
            builder.append("." + args[i - 1]);//拼接除最后一个以外的参数
        }
        //获取Tab列表
        if(ifop == true) {
        	return tabListMapOp.get(builder.toString());
        }else {
        	return tabListMap.get(builder.toString());
        }
        
    }


    /**
     * 通过提供的参数进行过滤，返回一个补全列表
     * @param args 命令列表
     * @param list 填充列表
     * @return 补全列表
     */
    public static List<String> getCompleteList(String[] args, List<String> list) {
        return getCompleteList(args, list, false);
    }

    /**
     * @param args 命令
     * @param list 所需填充的列表
     * @param listToLowerCase 是否转换为小写
     * @return 补全列表
     */
    public static List<String> getCompleteList(String[] args, List<String> list, boolean listToLowerCase) {
        // A null list gives an empty result, an empty list gives null, and a blank last argument
        // returns the whole list unfiltered.
        List<String> ret = new ArrayList<>();
        if (list == null) {
            return ret;
        }
        if (list.isEmpty()) {
            return null;
        }
        if (args[args.length - 1].equals("")) {
            return list;
        }
        String arg = args[args.length - 1];
        for (String s : list) {
            //如果补全列表是大写的话，转为小写开头
            if (listToLowerCase) {
                // Only the candidate is lowercased, not arg, so typed uppercase letters never
                // match in this mode.
                if (s.toLowerCase().startsWith(arg)) {
                    ret.add(s);
                }
            }else {
                if (s.startsWith(arg)) {
                    ret.add(s);
                }
            }

        }
        return ret;
    }

}
