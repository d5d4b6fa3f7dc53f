// Stand-in for MythicMobs' ActiveMob: a living mythic mob of some type.
package io.lumine.xikage.mythicmobs.mobs;

public class ActiveMob {
    private final MythicMob type;

    public ActiveMob(MythicMob type) {
        this.type = type;
    }

    public MythicMob getType() {
        return type;
    }
}
