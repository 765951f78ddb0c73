// Hunts monsters of templates 198-200 on maps 157-159 in turn, using the selected skill
// and stopping once all three have run out of monsters.
public final class Cave9xTask extends AutoTask {
    /**
     * Monster template being hunted, 198 to 200; also indexes cleared as step - 198.
     */
    private int step;
    private int level;
    /**
     * One flag per template, set when its map had no living monsters; all three set stops the
     * task.
     */
    private boolean cleared[];

    public Cave9xTask() {
        super.init();
        targetMapId = 157;
        active = true;
        targetZone = -2;
        step = 199;
        level = 0;
        cleared = new boolean[3];
    }

    public final String toString() {
        return (new StringBuffer()).append("Hang 9x Lvl ").append(level).toString();
    }

    public final void tick() {
        if(AutoTask.needsRecovery())
        {
            AutoTask.recover(true);
        } else
        if(targetMapId != MapInfo.mapId)
            goTo(targetMapId, targetZone, targetX, targetY);
        else
        {
            Player player = Player.getInstance();
            search:
            {
                if(AutoTask.isPaused())
                    break search;
                Monster target = player.target;
                // Rescans when the held target is gone, untargetable, or nothing has been done for
                // 5 seconds.
                if(target == null || target.status == 0 || !target.targetable || System.currentTimeMillis() - lastActionTime > 5000L)
                {
                    target = null;
                    ObjectVector monsters = GameData.monsters;
                    for(int i = 0; i < monsters.size(); i++)
                    {
                        Monster monster = (Monster)monsters.elementAt(i);
                        // Statuses 0 and 1 count as dead; only a living monster of the current
                        // template and tier qualifies.
                        if(monster == null || monster.hp <= 0 || monster.status == 0 || monster.status == 1 || monster.templateId != step || monster.tier != level)
                            continue;
                        target = monster;
                        break;
                    }

                    // After a second with no match and nothing else running, moves on; the map
                    // counts as cleared only if no monster of any template is alive.
                    if(target == null && System.currentTimeMillis() - lastActionTime > 1000L && !isBusy())
                    {
                        boolean allDead = true;
                        ObjectVector allMonsters = GameData.monsters;
                        for(int j = 0; j < allMonsters.size(); j++)
                        {
                            Monster monster = (Monster)allMonsters.elementAt(j);
                            if(monster == null || monster.hp <= 0 || monster.status == 0 || monster.status == 1)
                                continue;
                            allDead = false;
                            break;
                        }

                        if(allDead)
                        {
                            cleared[step - 198] = true;
                            if(cleared[0] && cleared[1] && cleared[2])
                            {
                                GameController.stop();
                                break search;
                            }
                        }
                        // Rotation is 199 on map 157, 200 on 158, 198 on 159, then back; leaving
                        // 198 the first time raises level from 0 to 4.
                        switch(step)
                        {
                        case 198:
                            step = 199;
                            targetMapId = 157;
                            if(level == 0)
                                level = 4;
                            break;
                        case 199:
                            step = 200;
                            targetMapId = 158;
                            break;
                        case 200:
                            step = 198;
                            targetMapId = 159;
                            break;
                        }
                        // Ends this tick so the next one travels to the new map.
                        break search;
                    }
                }
                // Revive runs before attacking, only with behavior type 6 and hp above 0.
                // Only the first type 4 skill is tried; members with hp 0 are
                // revived.
                if(Player.autoRevive && GameData.partyMembers.size() > 0 && player.behavior.type == 6 && player.hp > 0)
                {
                    for(int k = 0; k < player.skills.size(); k++)
                    {
                        Skill reviveSkill = (Skill)player.skills.elementAt(k);
                        if(reviveSkill == null || reviveSkill.template.type != 4)
                            continue;
                        if(!reviveSkill.isCoolingDown())
                        {
                            for(int i1 = 0; i1 < GameData.partyMembers.size(); i1++)
                            {
                                PartyMember member = (PartyMember)GameData.partyMembers.elementAt(i1);
                                if(member.charId == player.charId || member.character == null || member.character.hp > 0)
                                    continue;
                                Player ally = member.character;
                                // Walks over first when more than 50 away on either axis.
                                if(Math.abs(player.posX - ally.posX) > 50 || Math.abs(player.posY - ally.posY) > 50)
                                    Player.walkTo(ally.posX, ally.posY);
                                TimeUtil.sleep(500L);
                                Service.getInstance().useSkillOnPlayer(member.charId);
                                reviveSkill.lastUseTime = System.currentTimeMillis();
                                reviveSkill.used = true;
                                player.findItemByTypeAndValue(GameData.skillData[reviveSkill.template.id], 0);
                                TimeUtil.sleep(1000L);
                                // At most one revive per tick, and the attack is skipped on that
                                // tick.
                                break search;
                            }

                        }
                        break;
                    }

                }
                // Attacks only a target still matching the current template and tier, so one kept
                // from an earlier step is left alone.
                if(AutoTask.selectedSkill != null && target != null && target.targetable && target.templateId == step && target.tier == level)
                {
                    Skill skill = AutoTask.selectedSkill;
                    // While the selected skill cools down, uses instead the first other skill
                    // within 300 ms of ready that passes the checks below.
                    if(skill.isCoolingDown() && Player.useHelpSkills)
                    {
                        for(int l = 0; l < player.skills.size(); l++)
                        {
                            Skill candidate = (Skill)player.skills.elementAt(l);
                            if(candidate == null || System.currentTimeMillis() - candidate.lastUseTime < candidate.cooldown - 300L)
                                continue;
                            int id = candidate.template.id;
                            if(candidate.template.type == 2)
                            {
                                if(!((player.leader == null && Player.freeBuffs || id < 67 || id > 72) && (Player.useBuff31 || id != 31) && (id != 15 || player.hp < player.maxHp * Player.hpPercent / 100)))
                                    continue;
                                // Effect timing is in whole seconds, measured from startSecond.
                                int nowSecond = (int)(System.currentTimeMillis() / 1000L);
                                boolean buffRunning = false;
                                for(int j2 = 0; j2 < player.effectList.size(); j2++)
                                {
                                    Effect effect = (Effect)player.effectList.elementAt(j2);
                                    if(effect == null || effect.template.id != candidate.template.buffType && (id != 58 || effect.template.type != 7) || effect.duration - (nowSecond - effect.startSecond) < 2)
                                        continue;
                                    buffRunning = true;
                                    break;
                                }

                                // the buff is still running for at least two more seconds
                                if(buffRunning)
                                    continue;
                            } else
                            {
                                boolean skip;
                                if(candidate.template.type == 3 && target.tier == 0 && target.hp > target.maxHp / 2)
                                {
                                    skip = id == 4 && (!Player.holdHp || player.hp >= player.maxHp * Player.hpPercent / 100);
                                } else
                                {
                                    skip = id != 7 && id != 16 && id != 25 && id != 34 && id != 43 || target.tier == 0 && target.hp < target.maxHp / 2 || (id == 7 || id == 16) && target.controlled || (id == 25 || id == 34) && !target.weakenable || id == 43 && !target.slowable;
                                }
                                if(skip)
                                    continue;
                            }
                            skill = candidate;
                            TimeUtil.sleep(500L);
                            break;
                        }

                    }
                    // Skill types 1 and 3 need range; moves closer when the target is outside
                    // rangeX or rangeY.
                    if(skill.template.type == 1 || skill.template.type == 3)
                        if(MathUtil.abs(player.posX - target.x) > skill.rangeX || MathUtil.abs(player.posY - target.y) > skill.rangeY)
                            approach(target);
                    Service.getInstance().selectSkill(skill.template.id);
                    if(skill.template.type == 2)
                    {
                        Service.getInstance().useBuffSkill();
                    } else
                    {
                        AutoTask.targetMonsters.removeAllElements();
                        AutoTask.targetPlayers.removeAllElements();
                        if(target != null)
                        {
                            AutoTask.targetMonsters.addElement(target);
                            // Adds living monsters within 100 horizontally and 50 vertically of
                            // the target until maxTargets is reached; the target counts toward it.
                            for(int k2 = 0; k2 < GameData.monsters.size() && AutoTask.targetMonsters.size() + AutoTask.targetPlayers.size() < skill.maxTargets; k2++)
                            {
                                Monster nearby = (Monster)GameData.monsters.elementAt(k2);
                                if(nearby != null && nearby.status != 0 && nearby.status != 1 && !nearby.equals(target) && target.x - 100 <= nearby.x && nearby.x <= target.x + 100 && target.y - 50 <= nearby.y && nearby.y <= target.y + 50)
                                    AutoTask.targetMonsters.addElement(nearby);
                            }

                        }
                        Service.getInstance().attack(AutoTask.targetMonsters, AutoTask.targetPlayers, 1);
                    }
                    // Restarts the cooldown only once it has fully elapsed, so attacks sent during
                    // cooldown do not push it back.
                    if(System.currentTimeMillis() - skill.lastUseTime >= skill.cooldown)
                    {
                        skill.lastUseTime = System.currentTimeMillis();
                        skill.used = true;
                        if(!GameController.silentMode)
                            player.findItemByTypeAndValue(GameData.skillData[skill.template.id], 0);
                    }
                    // Resets the 5-second retarget timer.
                    lastActionTime = System.currentTimeMillis();
                    if(skill.template.id == 15)
                        TimeUtil.sleep(2000L);
                }
            }
            // Reached on every on-map tick, including paused ticks and early exits from search.
            complete(-1);
        }
    }
}
