/*
 * Resolves Data.yml under the configured Settings.DataPath, seeds it from the bundled default when
 * absent, and loads it into the static yaml field. loadData sets both static fields, so it must
 * run before they are read.
 */
package Yaml.org;

import TaltaRex.org.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class Data {
    public static YamlConfiguration yaml;
    public static File file;


    


    public static void loadData(){
        Bukkit.getConsoleSender().sendMessage("§6TaltaRex §f--> §aData.yml loaded success");
        // "%current%" in the configured path stands for the plugin's data folder
        file = new File(Main.getInstance().getConfig().getString("Settings.DataPath")
        .replace("%current%", Main.getInstance().getDataFolder()+""), "Data.yml");
                if (!file.exists()) {
                    // copy the bundled default into the configured location
                    Main.getInstance().saveResource("Data.yml", false);
                    // saveResource writes into the data folder, so the default is read back from
                    // there; when the configured path resolves to that folder, file2 and file are
                    // the same file.
                    File file2 = new File(Main.getInstance().getDataFolder(),"Data.yml");
                    YamlConfiguration config = YamlConfiguration.loadConfiguration(file2);
                    try {
                        config.save(file);
                    } catch (IOException e) {
                        // A failed save stops loadData before yaml is assigned, so yaml keeps its
                        // earlier value.
                        throw new RuntimeException(e);
                    }
                }
        yaml = YamlConfiguration.loadConfiguration(file);
    }
}
