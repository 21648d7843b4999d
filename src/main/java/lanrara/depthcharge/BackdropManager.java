/*
 * Loads background textures and keeps scroll counters: each step call moves two by 0.5, resetting
 * at 1000, and a third only while the player runs.
 */
package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.Random;

public class BackdropManager {
	
	Texture layer1, layer2, layer3, menuBG;
	Random rand;
	Texture dust;
	
	boolean playerIsRunning;
	boolean playerRunningRight;
	float counter = 0, counter2 = 0, counter3 = 0, layer3randY, layer2randY, xpos3, xpos4;
	float width, height;
	
	public BackdropManager() {
		layer1 = new Texture(Gdx.files.internal("environment/paraBG.png"));
		menuBG = new Texture(Gdx.files.internal("gui/menubg.png"));
		rand = new Random();
	}
	
	public void step() {
		// counters wrap around between 0 and 1000
		if (counter < 1000) {
			counter += 0.5f;
		} else {
			counter = 0;
		}
		if (counter3 < 1000) {
			counter3 += 0.5f;
		} else {
			counter3 = 0;
		}
		// The wrap checks run before the move, so counter2 can sit above 1000 or below 0 for one
		// call before snapping to 1 or 1000.
		if (counter2 > 1000) {
			counter2 = 1;
		}
		if (counter2 < 0) {
			counter2 = 1000;
		}
		
		// counter2 only moves while the player is running
		if (playerIsRunning) {
			if (playerRunningRight) {
				counter2 += 0.5f;
			} else {
				counter2 -= 0.1f;
			}
		}
	}
}
