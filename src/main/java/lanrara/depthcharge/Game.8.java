package lanrara.depthcharge;

import box2dLight.ConeLight;
import box2dLight.Light;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.audio.Music;

import java.io.Serializable;
import java.util.Random;

/**
 * Holds the lighting, audio and level state that controlHiddenLights reads and changes on every
 * call.
 */
public class Game extends ApplicationAdapter implements Serializable {
    /**
     * Indexed per level, with each level reusing the same slots. Level 1 reads up to index 26,
     * level 2 up to 10 and level 3 up to 6. The array must be at least 27, 11 and 7 long for those
     * levels, or the matching block throws ArrayIndexOutOfBoundsException.
     */
    Light[] hiddenLights;
    Player player;
    ConeLight playerAmbientLight;
    /**
     * Shared by every hidden light. Each lit light that is past its first call draws its own
     * nextBoolean, so lights in the same group flicker independently even though they switch on
     * and off together.
     */
    Random rand;
    /**
     * Only level 1 touches this, through the block for lights 17 to 19. It must be non-null
     * whenever currentLevel is 1, since that block calls isPlaying on it every time.
     */
    Music restaurantNoise;
    /**
     * Only the values 1, 2 and 3 have a block below. With the starting value 0, or any other
     * value, controlHiddenLights changes nothing.
     */
    int currentLevel = 0;

    /**
     * Handles the hidden lights of the current level: each light is switched on, brightened,
     * dimmed or turned off depending on where the player stands and whether the player's own
     * light is on.
     */
    public void controlHiddenLights() {
        // The three level blocks are separate ifs on the same int, so at most one runs per call.
        // Every change below is a fixed step per call, not per second. How fast lights grow and
        // fade depends entirely on how often this method is called.
        if (currentLevel == 1) {
            // This zone only blacks out the player's ambient light and lights no hidden light. The
            // bounds are strict, so a position exactly on an edge counts as outside. Level 2
            // repeats the same rectangle.
            if (player.body.getPosition().x < 103.7 && player.body.getPosition().x > 67.3 && player.body.getPosition().y > 63 && player.body.getPosition().y < 68.2) {
                if (!player.lightIsOn) {
                    // This method only ever sets the ambient distance to 0 and never raises it
                    // again. Any other value has to be set elsewhere.
                    playerAmbientLight.setDistance(0f);
                }
            }

            // Every group below follows the same cycle. It starts when the player's light is off
            // and the body is strictly inside the group's rectangle. On the first such call an
            // inactive light is only activated; it grows from the next call on. After that it
            // ramps up to a low mark, climbs to a high mark and then wanders by 0.2 around it. Any
            // other call, including turning the player's light back on while inside, fades it out
            // by 2.0 per call.
            for (int i = 0; i < 2; i++) {
                // Both the light flag and all four bounds must hold. Failing any one of them sends
                // this light into the fade branch on the same call.
                if (!player.lightIsOn && player.body.getPosition().x > 105 && player.body.getPosition().x < 145 && player.body.getPosition().y > 105 && player.body.getPosition().y < 121) {
                    // This runs once per light in the group, so the ambient distance is set to 0
                    // repeatedly within one call. The result is the same either way.
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        // Activation keeps whatever distance the light already had. After a full
                        // fade that is 0. If the player re-enters mid-fade, the light is still
                        // active and resumes growing from its partly faded distance.
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        // Below the low mark (10 here), each call adds 0.5, plus another 0.2 on
                        // about half of the calls. From 0 that averages 0.6 per call, roughly 17
                        // calls to reach 10.
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        // A light in this branch always takes exactly one draw per call. The
                        // number of draws per call therefore follows how many lights are lit.
                        if (rand.nextBoolean()) {
                            // At or above the high mark (12 here), a true draw lowers the distance
                            // by 0.2 and a false draw, through the branch below, raises it by 0.2.
                            // The light then hovers around 12 by single 0.2 steps.
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            // Between the marks, both draws add 0.2, so the light climbs steadily
                            // from 10 to 12 in about 10 calls.
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    // The fade ignores the marks and subtracts 2.0 per call. For example, 12.1
                    // falls to 0.1 after six calls and to -1.9 on the seventh. It is only clamped
                    // and switched off on the eighth call, so for one call the distance can be
                    // negative.
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        // The distance is clamped to 0 before deactivating. That way a later
                        // reactivation grows from 0 rather than from the overshoot left by the
                        // last 2.0 step.
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 2 alone uses this area, with the same 10/12 marks and steps as the loop
            // groups. The only difference is the fixed index.
            if (player.body.getPosition().x < 205.35f && player.body.getPosition().x > 188.8f && player.body.getPosition().y > 99.1f && player.body.getPosition().y < 108.75 && !player.lightIsOn) {
                playerAmbientLight.setDistance(0f);
                if (!hiddenLights[2].isActive()) {
                    hiddenLights[2].setActive(true);
                }
                else {
                    if (hiddenLights[2].getDistance() < 10) {
                        hiddenLights[2].setDistance(hiddenLights[2].getDistance() + 0.5f);
                    }

                    if (rand.nextBoolean()) {
                        if (hiddenLights[2].getDistance() < 12) {
                            hiddenLights[2].setDistance(hiddenLights[2].getDistance() + 0.2f);
                        }
                        else {
                            hiddenLights[2].setDistance(hiddenLights[2].getDistance() - 0.2f);
                        }
                    }
                    else {
                        if (hiddenLights[2].getDistance() > 10) {
                            hiddenLights[2].setDistance(hiddenLights[2].getDistance() + 0.2f);
                        }
                    }
                }
            }
            else {
                if (hiddenLights[2].getDistance() > 0) {
                    hiddenLights[2].setDistance(hiddenLights[2].getDistance() - 2.0f);
                }
                else {
                    hiddenLights[2].setDistance(0);
                    hiddenLights[2].setActive(false);
                }
            }

            // Lights 3 and 4 share this rectangle and use the 10/12 marks.
            for (int i = 3; i < 5; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 76.8f && player.body.getPosition().x < 108.5f && player.body.getPosition().y > 83.1f && player.body.getPosition().y < 102.5f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 5 and 6 share this rectangle and use the 10/12 marks.
            for (int i = 5; i < 7; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 150.27f && player.body.getPosition().x < 166.5f && player.body.getPosition().y > 57.5f && player.body.getPosition().y < 73f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 7 and 8 use wider marks, 24 and 26. Their ramp from 0 takes about 40 calls at
            // the averaged 0.6 per call.
            for (int i = 7; i < 9; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 162.01f && player.body.getPosition().x < 201f && player.body.getPosition().y > 21f && player.body.getPosition().y < 38.9f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        // The same low mark (24) appears here and in the false-draw check below.
                        // Both must change together, or the climbing and hovering steps stop
                        // lining up.
                        if (hiddenLights[i].getDistance() < 24) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 26) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 24) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 9 and 10 share this rectangle and use the 10/12 marks.
            for (int i = 9; i < 11; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 80.5f && player.body.getPosition().x < 104.34f && player.body.getPosition().y > 105f && player.body.getPosition().y < 112.3) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // From here on, the one-light groups use marks 16 and 18. They are written as loops
            // over a single index, so each behaves exactly like the two-light groups.
            for (int i = 11; i < 12; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 57f && player.body.getPosition().x < 70.2f && player.body.getPosition().y > 91f && player.body.getPosition().y < 97.2f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 12 uses this rectangle with marks 16 and 18.
            for (int i = 12; i < 13; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 110f && player.body.getPosition().x < 123.7f && player.body.getPosition().y > 43.7f && player.body.getPosition().y < 52.26f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 13 and 14 also drive the spookometer. They use marks 16 and 18.
            for (int i = 13; i < 15; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 102f && player.body.getPosition().x < 123.3f && player.body.getPosition().y > 25f && player.body.getPosition().y < 32.5f) {
                    // Entering this area sets the spookometer to 3. The guard means only the first
                    // pass of this loop on the first call inside the area prints. The second
                    // light's pass, and later calls while it stays 3, print nothing. Nothing in
                    // this method lowers it again.
                    if (player.spookometer != 3) {
                        player.spookometer = 3;
                        // This uses print, not println, so consecutive messages share a line.
                        System.out.print("Spookometer: " + player.spookometer);
                    }

                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 15 uses this rectangle with marks 16 and 18.
            for (int i = 15; i < 16; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 56f && player.body.getPosition().x < 63.2f && player.body.getPosition().y > 63.2f && player.body.getPosition().y < 72.1f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 16 uses this rectangle with marks 16 and 18.
            for (int i = 16; i < 17; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 194f && player.body.getPosition().x < 202.5f && player.body.getPosition().y > 15.1f && player.body.getPosition().y < 21.9f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // The restaurant noise plays only while the player stands in this area with the light off
            for (int i = 17; i < 20; i++) {
                // The condition is the same for all three passes of this loop. Only the first pass
                // of a call can change the music state; the other two find it already playing or
                // already stopped.
                if (!player.lightIsOn && player.body.getPosition().x > 41.41f && player.body.getPosition().x < 105.58f && player.body.getPosition().y > 13.2f && player.body.getPosition().y < 39.08f) {
                    // The isPlaying check means play is called only when entering the area, not on
                    // every call while the player stays inside.
                    if (!restaurantNoise.isPlaying()) {
                        restaurantNoise.play();
                    }

                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        // This group uses marks 26 and 30, a wider gap than the others. From 26 it
                        // climbs by 0.2 per call for about 20 calls before hovering around 30.
                        if (hiddenLights[i].getDistance() < 26) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 30) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 26) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    // Stopping happens on every call outside the area while the music is playing.
                    // That includes turning the player's light on while still standing inside the
                    // rectangle.
                    if (restaurantNoise.isPlaying()) {
                        restaurantNoise.stop();
                    }

                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 20 uses this rectangle with marks 16 and 18.
            for (int i = 20; i < 21; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 25.1f && player.body.getPosition().x < 41.8f && player.body.getPosition().y > 53.23f && player.body.getPosition().y < 66.32f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 21 uses this rectangle with marks 16 and 18.
            for (int i = 21; i < 22; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 2.03f && player.body.getPosition().x < 17.53f && player.body.getPosition().y > 45.75f && player.body.getPosition().y < 58.02f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 22 uses this rectangle with marks 16 and 18.
            for (int i = 22; i < 23; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 53.38f && player.body.getPosition().x < 66.73f && player.body.getPosition().y > 53.05f && player.body.getPosition().y < 61.88f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 23 uses this rectangle with marks 16 and 18.
            for (int i = 23; i < 24; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 2.76f && player.body.getPosition().x < 31.71f && player.body.getPosition().y > 104.48f && player.body.getPosition().y < 112.456f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 24 uses this rectangle with marks 16 and 18.
            for (int i = 24; i < 25; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 175.95f && player.body.getPosition().x < 198.45f && player.body.getPosition().y > 72.95f && player.body.getPosition().y < 83.02f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 26 uses this rectangle with marks 16 and 18. It is the highest index level 1
            // reads, which sets the array-length rule for this level.
            for (int i = 26; i < 27; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 204f && player.body.getPosition().x < 221.15f && player.body.getPosition().y > 53.94f && player.body.getPosition().y < 74.28f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }
        }

        // Level 2 reuses the same array slots and the same ambient-only rectangle as level 1. Each
        // slot follows the same grow, hover and fade cycle, with this level's own areas.
        if (currentLevel == 2) {
            if (player.body.getPosition().x < 103.7 && player.body.getPosition().x > 67.3 && player.body.getPosition().y > 63 && player.body.getPosition().y < 68.2) {
                if (!player.lightIsOn) {
                    playerAmbientLight.setDistance(0f);
                }
            }

            // Lights 1 and 2 share this rectangle and use the 10/12 marks.
            for (int i = 1; i < 3; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 211.35f && player.body.getPosition().x < 245.7f && player.body.getPosition().y > 162.68f && player.body.getPosition().y < 173.87f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 10) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }
                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 12) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 10) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 3 and 4 share this rectangle and use marks 16 and 18.
            for (int i = 3; i < 5; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 114.85f && player.body.getPosition().x < 144.2f && player.body.getPosition().y > 130.25f && player.body.getPosition().y < 138.47f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 5 and 6 share this rectangle with light 10, handled next, so all three turn
            // on together. Each still flickers on its own random draws.
            for (int i = 5; i < 7; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 78.29f && player.body.getPosition().x < 107.336f && player.body.getPosition().y > 119.581f && player.body.getPosition().y < 139.213f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Same area as the lights 5 and 6
            for (int i = 10; i < 11; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 78.29f && player.body.getPosition().x < 107.336f && player.body.getPosition().y > 119.581f && player.body.getPosition().y < 139.213f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 7 uses this rectangle with marks 16 and 18. The left bound is a double
            // literal; the comparison is done in double either way.
            for (int i = 7; i < 8; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 49.51 && player.body.getPosition().x < 64.514f && player.body.getPosition().y > 156.5f && player.body.getPosition().y < 171.034f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 8 uses this rectangle with marks 16 and 18.
            for (int i = 8; i < 9; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 251.184f && player.body.getPosition().x < 268.431f && player.body.getPosition().y > 221.398f && player.body.getPosition().y < 244.445f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 9 uses this rectangle with marks 16 and 18.
            for (int i = 9; i < 10; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 163.23f && player.body.getPosition().x < 182.435f && player.body.getPosition().y > 221.361f && player.body.getPosition().y < 231.9f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 16) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 16) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }
        }

        // Level 3 has no ambient-only zone. Every group uses marks 18 and 20: from 0, the ramp
        // takes about 30 calls, then the light climbs to 20 and hovers there.
        if (currentLevel == 3) {
            // Lights 0 to 3 all share this rectangle.
            for (int i = 0; i < 4; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 143.71f && player.body.getPosition().x < 198.2f && player.body.getPosition().y > 171.66f && player.body.getPosition().y < 188.98f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 18) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 20) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Lights 4 and 5 share this rectangle.
            for (int i = 4; i < 6; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 34.86f && player.body.getPosition().x < 84.62f && player.body.getPosition().y > 218.99f && player.body.getPosition().y < 235.11f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 18) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 20) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }

            // Light 6 uses this rectangle alone. It is the highest index level 3 reads, so the
            // array must be at least 7 long here.
            for (int i = 6; i < 7; i++) {
                if (!player.lightIsOn && player.body.getPosition().x > 223.7f && player.body.getPosition().x < 270.3f && player.body.getPosition().y > 287.46f && player.body.getPosition().y < 297.85f) {
                    playerAmbientLight.setDistance(0f);
                    if (!hiddenLights[i].isActive()) {
                        hiddenLights[i].setActive(true);
                    }
                    else {
                        if (hiddenLights[i].getDistance() < 18) {
                            hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.5f);
                        }

                        if (rand.nextBoolean()) {
                            if (hiddenLights[i].getDistance() < 20) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                            else {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 0.2f);
                            }
                        }
                        else {
                            if (hiddenLights[i].getDistance() > 18) {
                                hiddenLights[i].setDistance(hiddenLights[i].getDistance() + 0.2f);
                            }
                        }
                    }
                }
                else {
                    if (hiddenLights[i].getDistance() > 0) {
                        hiddenLights[i].setDistance(hiddenLights[i].getDistance() - 2.0f);
                    }
                    else {
                        hiddenLights[i].setDistance(0);
                        hiddenLights[i].setActive(false);
                    }
                }
            }
        }
    }
}
