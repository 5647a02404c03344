package TaltaRex.org;

import org.bukkit.entity.Player;

/**
 * 标题工具类: shows a title or a subtitle, with & colour codes turned to §.
 */
public class TitleTool {

    public static void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title) {
        // Every & becomes §, even one not meant as a colour code; a null title throws
        // NullPointerException.
        p.sendTitle(title.replace("&", "§"), null, fadeIn, stay, fadeOut);
    }

    public static void sendSubtitle(Player p, int fadeIn, int stay, int fadeOut, String subtitle) {
        p.sendTitle(null, subtitle.replace("&", "§"), fadeIn, stay, fadeOut);
    }
}
