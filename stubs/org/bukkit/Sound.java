// Stand-in for the Minecraft server's Bukkit API (1.12 era), written for the stand-in server of stubs/: only what TaltaRex calls.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, BLOCK_NOTE_BASS, UI_BUTTON_CLICK
}
