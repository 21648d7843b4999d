package lanrara.depthcharge;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.Serializable;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

public class Game extends ApplicationAdapter implements Serializable {

	Player player;
	Vector2 unprojectedCoordinates = new Vector2(0,0);
	Item[] Items;
	Music leverClunk, shockedSound;
	Body groundBody;
	int itemsNumber;
	Box2DMapObjectParser objectParser;
	Viewport vp;
	
	int currentLevel = 0;
    boolean darknessHasBeenLifted = false;
    boolean leverAPulled = false;
    boolean leverBPulled = false;
    /**
     * Lever C starts in the pulled state, unlike levers A and B.
     */
    boolean leverCPulled = true;
    boolean crookeDeadRead = false;
    
    mapAnimation[] mapAnimations;
	
	/**
	 * Tests two points 2 units above the body position, at x and x + 1, against every ground
	 * fixture. If either point falls inside a fixture, the player cannot stand. With no ground
	 * fixtures this returns true.
	 */
	public boolean checkIfCanStand(){
		Vector2 pointToTest = player.body.getPosition();
		for(int q = 0; q < groundBody.getFixtureList().size; q ++){
			if(groundBody.getFixtureList().get(q).testPoint(pointToTest.x, pointToTest.y + 2)){
				return false;
			}
			if(groundBody.getFixtureList().get(q).testPoint(pointToTest.x + 1, pointToTest.y + 2)){
				return false;
			}
		}
	return true;
	}
	
    public void messWithTiles(){
    System.out.println("Mess with tiles called!");
    // Moves the player body to (130, 292) and sets its angle to 0.
    player.body.setTransform(130, 292, 0);
    }

    public void longPressAt(float x, float y){
    // The press arrives in screen coordinates and is unprojected through the viewport into world
    // coordinates. Only a press that lands on the player's first fixture triggers an interaction.
    unprojectedCoordinates = vp.unproject(new Vector2(x,y));
	System.out.println(unprojectedCoordinates);
	if(player.body.getFixtureList().get(0).testPoint(unprojectedCoordinates)){
		
		attemptToInteract();
	}
	}
	
	public void attemptToInteract(){
		// itemsNumber bounds the loop, so it must not exceed the length of Items. When
		// currentLevel is 0, no level branch matches and nothing happens.
		for(int q = 0; q < itemsNumber; q++){
		// The player's position is shifted by 0.3 on both axes before the distance test, and an
		// item counts as near only when it is within 3 units on both axes. For example, a player
		// at (10, 10) and an item at (12.5, 7.5) give diffX 2.2 and diffY 2.8, so the item is in
		// range.
		float diffX = Math.abs((player.body.getPosition().x + 0.3f) - Items[q].body.getPosition().x);
		float diffY = Math.abs((player.body.getPosition().y + 0.3f) - Items[q].body.getPosition().y);
		//Handle book collisions (show text)
		if(diffY < 3 && diffX < 3 && Items[q].type == "book"){
			System.out.println("Book " + q + " click detected.");
			if(currentLevel == 1){
				if(q == 8){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac1)));
					player.isReading = true;
				}
				}
                if(q == 7){
                if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice2B)));
					player.isReading = true;
				}
                }
                if(q == 22){
                if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice1)));
					player.isReading = true;
				}
                }
                if(q == 9){
                if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom1)));
					player.isReading = true;
				}
                }
				if(q == 10){
				// The darkness flag is set only once. After that the item is no longer
				// interactive.
				if(diffY < 3 && diffX < 3){
					if(darknessHasBeenLifted == false){
                        Items[q].isInteractive = false;
                		darknessHasBeenLifted = true;
                	}
				}

				}
				if(q == 11){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomBirds)));
					player.isReading = true;
				}
				}
				if(q == 12){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomCubes)));
					player.isReading = true;
				}
				}
				if(q == 13){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomBeatrice)));
					player.isReading = true;
				}
				}
				if(q == 16){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom5)));
					player.isReading = true;
				}
				}
				if(q == 17){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac2)));
					player.isReading = true;
				}
				}
				if(q == 18){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomIsaac)));
					player.isReading = true;
				}
				}
				if(q == 19){
				if(player.lightIsOn == false){player.isInspecting = true;
					player.controlTipField.setText("It's a map of the world's oceans.");
				}
				}
				if(q == 20){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice2A)));
					player.isReading = true;
				}
				}
				if(q == 21){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice2)));
					player.isReading = true;
				}
				if(q == 23){
					player.isInspecting = true;
					player.controlTipField.setText("There isn't much point trying to steer now.");
				}
				if(q == 24){
					player.isInspecting = true;
					if(darknessHasBeenLifted == false){
                player.controlTipField.setText("It's a sink filled with black gunk.");
                	}else{
                	player.controlTipField.setText("It's a sink.");
					}	
				}
				if(q == 25){
					player.isInspecting = true;
					player.controlTipField.setText("'Annie' is scrawled on the left paw.");
				}
				if(q == 26){
					player.isInspecting = true;
					player.controlTipField.setText("If you soak a raisin in grape juice, it turns into a grape.");
				}
				if(q == 27){
					player.isInspecting = true;
					player.controlTipField.setText("It appeared to react badly to the light.");
				}
				if(q == 29){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom2)));
					player.isReading = true;
				}
				}
				if(q == 30){
					player.isInspecting = true;
					player.controlTipField.setText("It's marked 'Anchovies'.");
				}
				if(q == 31){
					player.isInspecting = true;
					player.controlTipField.setText("The crates are empty.");
				}

			}
			if(currentLevel == 2){
				if(q == 1){
			// Each press toggles the lever state and plays the clunk, so pressing twice returns
			// the lever to where it started.
			if(leverAPulled == true){
			leverAPulled = false;
			}else{
			leverAPulled = true;
			}
			leverClunk.play();
				}
			if(q == 10){
			if(leverBPulled == true){
			leverBPulled = false;
			}else{
			leverBPulled = true;
			}
			leverClunk.play();
			}
			if(q == 2){
			if(Items[2].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			((Fixture)objectParser.getFixtures().get("darknessBlockade1")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade2")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade3")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade4")).setSensor(true);
            // Resetting stateTime to 0 starts each alternate animation from its first frame rather
            // than partway through.
            mapAnimations[0].altAnimationEnabled = true;
            mapAnimations[0].stateTime = 0;
            mapAnimations[1].altAnimationEnabled = true;
            mapAnimations[1].stateTime = 0;
            mapAnimations[2].altAnimationEnabled = true;
            mapAnimations[2].stateTime = 0;
            mapAnimations[3].altAnimationEnabled = true;
            mapAnimations[3].stateTime = 0;
            mapAnimations[4].altAnimationEnabled = true;
            mapAnimations[4].stateTime = 0;
            Items[2].isInteractive = false;
			}
			}
			if(q == 14){
			if(Items[14].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			((Fixture)objectParser.getFixtures().get("darknessBlockade11")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade12")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade13")).setSensor(true);
            // This covers animations 21 to 24, which is four entries. mapAnimations must hold at
            // least 25 of them.
            for(int p = 21; p < 25; p++){
            mapAnimations[p].altAnimationEnabled = true;
            mapAnimations[p].stateTime = 0;
            }
            Items[14].isInteractive = false;
			}
			}
			if(q == 7){
			if(Items[7].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			((Fixture)objectParser.getFixtures().get("darknessBlockade5")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade6")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade7")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade8")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade9")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade10")).setSensor(true);
            // This covers animations 5 to 11, which is seven entries.
            for(int m = 5; m < 12; m++){
            mapAnimations[m].altAnimationEnabled = true;
            mapAnimations[m].stateTime = 0;
            }
            Items[7].isInteractive = false;
			}
			}
			if(q == 17){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom3)));
					player.isReading = true;
				}
			if(q == 18){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac3)));
					player.isReading = true;
				}
				}
			if(q == 19){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom4)));
					player.isReading = true;
				}
			if(q == 20){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac4)));
					player.isReading = true;
				}
			if(q == 21){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom6)));
					player.isReading = true;
				}
				}	
			if(q == 22){
				if(player.lightIsOn == false){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Beatrice3)));
					player.isReading = true;
				}
				}	
			if(q == 23){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac5)));
					player.isReading = true;
				}
			if(q == 24){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomLibrary)));
					player.isReading = true;
				}
				if(q == 25){
					player.isInspecting = true;
					player.controlTipField.setText("The steam valve is jammed with DRM.");
				}
				if(q == 26){
					player.isInspecting = true;
					player.controlTipField.setText("Chateau Lafite, 1787.");
				}
				if(q == 27){
					player.isInspecting = true;
					player.controlTipField.setText("It's a scale model of the SS Eurydice.");
				}
				if(q == 28){
					player.isInspecting = true;
					player.controlTipField.setText("There are half of the volumes of the Encyclopaedia Britannica here.");
				}
				if(q == 29){
					player.isInspecting = true;
					player.controlTipField.setText("The skin has become cracked with purple residue.");
				}
				if(q == 30){
					player.isInspecting = true;
					player.controlTipField.setText("'Andreas Achenbach - Sturmabend an der Mole'");
				}
				if(q == 31){
					player.isInspecting = true;
					player.controlTipField.setText("The bar is probably closed.");
				}
				if(q == 32){
					player.isInspecting = true;
					player.controlTipField.setText("The beds have been poorly made.");
				}
				if(q == 33){
					player.isInspecting = true;
					player.controlTipField.setText("Dinosaurs had big ears, but everyone forgot this because dinosaur ears don't have bones.");
				}
				if(q == 34){
					player.isInspecting = true;
					player.controlTipField.setText("The boxes are filled with tea leaves.");
				}
			}
			if(currentLevel == 3){
			if(q == 2){
			if(leverAPulled == true){
			leverAPulled = false;
			}else{
			leverAPulled = true;
			}
			leverClunk.play();
				}
			if(q == 7){
			if(leverBPulled == true){
			leverBPulled = false;
			}else{
			leverBPulled = true;
			}
			leverClunk.play();
			}
			if(q == 15){
			// leverCPulled starts as true, so the first pull of this lever in level 3 sets it to
			// false.
			if(leverCPulled == true){
			leverCPulled = false;
			}else{
			leverCPulled = true;
			}
			leverClunk.play();
			}
			if(q == 19){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom7)));
					player.isReading = true;
					// The shocked sound plays only on the first read of this page. Later reads
					// show the image without sound.
					if(crookeDeadRead == false){
					shockedSound.play();
					crookeDeadRead = true;
					}
				}
				if(q == 20){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomTotem1)));
					player.isReading = true;
				}
				if(q == 21){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomTotem2)));
					player.isReading = true;
				}
				if(q == 22){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tomTotem3)));
					player.isReading = true;
				}
				if(q == 23){
				// The result depends on where Items[5] currently sits. Above y 165 it shows text.
				// At or below that height it shows the image only when x is past 88.2, and
				// otherwise nothing happens.
				if(Items[5].body.getPosition().y > 165){
					player.isInspecting = true;
					player.controlTipField.setText("I'm so sorry...");
				}else{
					if(Items[5].body.getPosition().x > 88.2f){
						player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom9)));
						player.isReading = true;
					}
				}
				}
				if(q == 24){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.tom8)));
					player.isReading = true;
				}
				if(q == 25){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac6)));
					player.isReading = true;
				}
				if(q == 26){
					player.storyImageField.setDrawable(new TextureRegionDrawable(new TextureRegion(player.Isaac7)));
					player.isReading = true;
				}
				if(q == 17){
			if(Items[17].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			((Fixture)objectParser.getFixtures().get("darknessBlockade4")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade2")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade3")).setSensor(true);
            mapAnimations[15].altAnimationEnabled = true;
            mapAnimations[15].stateTime = 0;
            mapAnimations[16].altAnimationEnabled = true;
            mapAnimations[16].stateTime = 0;
            mapAnimations[17].altAnimationEnabled = true;
            mapAnimations[17].stateTime = 0;
            mapAnimations[18].altAnimationEnabled = true;
            mapAnimations[18].stateTime = 0;
            Items[17].isInteractive = false;
			}
			}
			if(q == 18){
			if(Items[18].isInteractive == true){
			//Sensor all fixtures relating to darkness.
			((Fixture)objectParser.getFixtures().get("darknessBlockade5")).setSensor(true);
            ((Fixture)objectParser.getFixtures().get("darknessBlockade6")).setSensor(true);
            mapAnimations[19].altAnimationEnabled = true;
            mapAnimations[19].stateTime = 0;
            mapAnimations[20].altAnimationEnabled = true;
            mapAnimations[20].stateTime = 0;
            mapAnimations[21].altAnimationEnabled = true;
            mapAnimations[21].stateTime = 0;
            Items[18].isInteractive = false;
			}
			}
			if(q == 27){
				player.isInspecting = true;
				player.controlTipField.setText("The mug is stained brown with tea.");
			}
			if(q == 28){
				player.isInspecting = true;
				player.controlTipField.setText("The radiator appears to be broken.");
			}
			if(q == 29){
				player.isInspecting = true;
				player.controlTipField.setText("The ingredients for beef bourguignon are scattered across the counter.");
			}
			if(q == 30){
				player.isInspecting = true;
				player.controlTipField.setText("Wet-look trousers are in at the moment.");
			}
			if(q == 31){
				player.isInspecting = true;
				player.controlTipField.setText("It looks like there is some kind of lettering on the wall.");
			}
			if(q == 32){
				player.isInspecting = true;
				player.controlTipField.setText("The wood is starting to green with algae.");
			}
				}
			}
		//handle long press on nearby items and doors
			if(diffY < 3 && diffX < 3){
			if(currentLevel == 1){
				if(player.holdingKey == true){
				Items[q].longPressed("playerHasKey");
				// Opening a door uses up the key. Items[4] has its keyIsPickedUp flag cleared
				// here, and on level 2 Items[16] plays that part.
				if(Items[q].type == "doorLeft"){
					player.holdingKey = false;
					Items[4].keyIsPickedUp = false;
					player.doorOpen.play();
				}
				}else{
					if(Items[q].type == "doorLeft"){
					// Without a key, a door shakes the camera for a limit of 80 and plays the
					// locked sound before the press is passed on.
					player.subtleCameraShakingLimiter = 80;
					player.subtleCameraShaking = true;
					player.doorLocked.play();
					}
				Items[q].longPressed("Null");
				}
				}
			// Unlike level 1, level 2 also shakes the camera when a door opens with the key. Level
			// 3 gets no door handling here.
			if(currentLevel == 2){
				if(player.holdingKey == true){
				Items[q].longPressed("playerHasKey");
				if(Items[q].type == "doorLeft"){
					player.holdingKey = false;
					Items[16].keyIsPickedUp = false;
					player.doorOpen.play();
					player.subtleCameraShakingLimiter = 80;
					player.subtleCameraShaking = true;
				}
				}else{
				if(Items[q].type == "doorLeft"){
				player.subtleCameraShakingLimiter = 80;
				player.subtleCameraShaking = true;
				player.doorLocked.play();
				}
				Items[q].longPressed("Null");
				}
				}
			}
		}



    }

}
