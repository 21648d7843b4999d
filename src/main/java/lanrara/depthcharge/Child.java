package lanrara.depthcharge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

public class Child {

	Body body;
	Fixture fixture;
	Game game;
	
	Animation<TextureRegion> runAnimation;
	Texture runSheet;
	TextureRegion[] runFrames;
	
	Animation<TextureRegion> idleAnimation;
	Texture idleSheet;
	TextureRegion[] idleFrames;
	
	Texture surpriseSheet;
	TextureRegion[] surpriseFrames;
	Animation<TextureRegion> surpriseAnimation;
	int surpriseAnimationCounter = 0;
	boolean surpriseAnimationRunning = false;
	float surpriseAnimationLastStateTime = 0;
	
	
	TextureRegion currentFrame;
	float stateTime;
	
	boolean facingRight = true;
	boolean isVisible = true;
	boolean needsToStep = true;
	float wasAfraid;
	
	Vector2 startPosition;
	
	boolean onPathHome = false;
	
	boolean isEaten = false;
	float differenceX, differenceY;
	
	boolean returnedToMum = false;
	boolean isAfraid = true;
	
	/**
	 * Each sheet is cut into 32x32 cells and only its first row is used, so every sheet needs at
	 * least four cells across.
	 */
	public Child(Game passedGame) {
		// assigns the reference to the game object
		this.game = passedGame;
				
		// set up the sprite sheets
		idleSheet = new Texture(Gdx.files.internal("creatures/child-idle.png"));
		idleFrames = new TextureRegion[4];
		runSheet = new Texture(Gdx.files.internal("creatures/child-run.png"));
		runFrames = new TextureRegion[4];
		surpriseSheet = new Texture(Gdx.files.internal("creatures/child-surprise.png"));
		surpriseFrames = new TextureRegion[5];
		
		// split up the single file sprite sheets
		TextureRegion[][] tmp = TextureRegion.split(idleSheet, 32, 32);
		idleFrames[0] = tmp[0][0];
		idleFrames[1] = tmp[0][1];
		idleFrames[2] = tmp[0][2];
		idleFrames[3] = tmp[0][3];
		
		tmp = TextureRegion.split(runSheet, 32, 32);
		runFrames[0] = tmp[0][0];
		runFrames[1] = tmp[0][1];
		runFrames[2] = tmp[0][2];
		runFrames[3] = tmp[0][3];
				
		tmp = TextureRegion.split(surpriseSheet, 32 , 32);
		surpriseFrames[0] = tmp[0][0];
		surpriseFrames[1] = tmp[0][1];
		surpriseFrames[2] = tmp[0][2];
		surpriseFrames[3] = tmp[0][3];
		// The fifth surprise slot repeats the fourth cell.
		surpriseFrames[4] = tmp[0][3];
		
		// create an animation from the frames
		runAnimation = new Animation(0.15f, runFrames);
		runAnimation.setPlayMode(Animation.PlayMode.LOOP);
		// create an animation from the frames
		idleAnimation = new Animation(0.5f, idleFrames);
		idleAnimation.setPlayMode(Animation.PlayMode.LOOP);
		
		currentFrame = idleFrames[0];
	}

	/**
	 * body must be assigned before the first call. differenceX and differenceY hold absolute
	 * distances to the player.
	 */
	public void step() {
		
		differenceX = game.queryPlayerPosition().x - this.body.getPosition().x;
		differenceY = game.queryPlayerPosition().y - this.body.getPosition().y;
		
		differenceX = Math.abs(differenceX);
		differenceY = Math.abs(differenceY);
		
		stateTime += Gdx.graphics.getDeltaTime();
		
		// if the parent is in a dangerous animation frame, isEaten = true
		if (game.parent.currentFrame == game.parent.eatFrames[4] ||
				game.parent.currentFrame == game.parent.eatFrames[5] ||
				game.parent.currentFrame == game.parent.eatFrames[6]) {
			isEaten = true;
		}
		
		// Speeds above 0.7 play the run loop, slower ones play the idle loop.
		if(Math.abs(this.body.getLinearVelocity().x) > 0.7f) {
			currentFrame = runAnimation.getKeyFrame(stateTime);
		} else {
			currentFrame = idleAnimation.getKeyFrame(stateTime);
		}
		
		if(body.getLinearVelocity().x < 0) {
			facingRight = false;
		} else {
			facingRight = true;
		}
		
		// eats the given child if it is close enough to the parent
		if (body.getPosition().x < 150 && body.getPosition().x > 130) {
			// restarts the parent's animation the first time the child arrives
			if (!returnedToMum) {
				game.parent.stateTime = 0;
			}
			returnedToMum = true;
			game.player.isCutscene = true;
			game.player.allowingControl = false;
			// While the eat animation plays, the player's running flags are held false.
			if (!game.parent.eatAnimation.isAnimationFinished(game.parent.stateTime)) {
				if (game.player.isRunning) {
					game.player.isRunning = false;
				}
				if (game.player.runningRight) {
					game.player.runningRight = false;
				}
				
			}
			// The child slides left with gravity off until it is within 2 units of the parent.
			// Within 1.5 units it becomes a sensor, so the two can overlap.
			if (Math.abs(body.getPosition().x - game.parent.body.getPosition().x) > 2) {
				body.setLinearVelocity(-2.5f, 0);
				body.setGravityScale(0);
			}
			if (Math.abs(body.getPosition().x - game.parent.body.getPosition().x) < 1.5f) {
				body.getFixtureList().get((0)).setSensor(true);
			}
		}
		// stops the child from running into the parent
		if (body.getPosition().x < 147.62) {
			body.setTransform(147.64f, body.getPosition().y, 0);
		}
		// This runs on every call once the eat animation has ended, not just once.
		if (game.parent.eatAnimation.isAnimationFinished(game.parent.stateTime) && returnedToMum) {
			// this stops the child from being physical once the animation is finished
			game.player.isCutscene = false;
			game.player.allowingControl = true;
			this.body.getFixtureList().get(0).setSensor(true);
			game.parent.body.getFixtureList().get(0).setSensor(true);
			game.parent.body.setType(BodyDef.BodyType.StaticBody);
			body.setLinearVelocity(0, 0);
			game.parent.step();
			needsToStep = false;
		}
		// steps through the child's other behaviours if they haven't returned to the mother yet
		if (!returnedToMum ) {
			// handles surprise animation
			if (surpriseAnimationRunning) {
				if (surpriseAnimationCounter < 4) {
					// Each frame lasts 0.1 s of stateTime. Only indices 0 to 3 are shown before
					// the reset.
					if (surpriseAnimationLastStateTime - stateTime < -0.1f) {
						surpriseAnimationCounter += 1;
						surpriseAnimationLastStateTime = stateTime;
					}
					currentFrame = surpriseFrames[surpriseAnimationCounter];
				} else {
					surpriseAnimationRunning = false;
					surpriseAnimationCounter = 0;
				}
			}
			// if the child is in the lower area...
			if (body.getPosition().y < 25.4) {
				// onPathHome latches once the child drops below 22.45.
				if (body.getPosition().y < 22.45 && !onPathHome) {
					onPathHome = true;
				}
				
				if (onPathHome) {
					// pushes right until far enough along
					if (body.getPosition().x < 201.5 && body.getLinearVelocity().y < 2) {
						body.applyForceToCenter(new Vector2(10, 0), true);
					// or if it's still too far below the surface...
					} else if (body.getPosition().y < 25.5f) {
						body.setLinearVelocity(body.getLinearVelocity().x, 4);
					} else if (body.getPosition().x > 22) {
						body.setLinearVelocity(-5, 0);
					} else {
						body.setLinearVelocity(0, 0);
						onPathHome = false;
					}
				}
			} else {
				// moves left when past x = 200
				if (body.getPosition().x > 200) {
					body.setLinearVelocity(-1, 0);
				}
				// the child runs away from the player when it's close enough
				// and heads back left when the player is far enough away
				if (differenceX >= 6 || differenceY >= 6) {
					if (differenceX > 9 ) {
						if (body.getPosition().x > 190) {
							body.setLinearVelocity(-4, 0);
						} else {
							body.setLinearVelocity(0, 0);
						}
					}
				} else {
					body.setActive(true);
					body.setAwake(true);
					if (body.getPosition().x < 199 && differenceY < 4) {
						surpriseAnimationRunning = true;
					}
					
					// runs away from the player
					// and stops the child when it's too close to home
					if (body.getPosition().x < game.player.body.getPosition().x) {
						 body.setLinearVelocity(-9, 0);
					} else if (body.getPosition().x < 200) {
						body.setLinearVelocity(9, 0);
					} else {
						body.setLinearVelocity(0, 0);
					}
				}			
			}
		}
		// flip toggles the region in place, so it is only flipped when its state differs from the
		// facing.
		if (facingRight) {
			if(currentFrame.isFlipX()) {
	        	currentFrame.flip(true, false);
			}
		} else {
			if (!currentFrame.isFlipX()) {
	        	currentFrame.flip(true, false);
	        }
		}
	}

}
