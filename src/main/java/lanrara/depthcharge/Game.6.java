package lanrara.depthcharge;
import box2dLight.Light;
import box2dLight.PointLight;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.Serializable;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

/**
 * Owns the level lighting, the UI skin and the player handle. rayHandler and objectParser must be
 * set before any lights are loaded, because every light and every body lookup goes through them.
 */
public class Game extends ApplicationAdapter implements Serializable{
    Skin skin;
    Box2DMapObjectParser objectParser;
    Player player;
    Filter regularFilter;
    Filter hiddenLightDodger;

    /**
     * Length depends on the level last loaded: 27, 11 or 7. Every index is filled, so loops over
     * it meet no null slot.
     */
    Light[] hiddenLights;
    SwingingLight[] swingingLights;

    //Box2D Lights Stuff
    PointLight floatingBoxLight, floatingBoxLight1, floatingBoxLight2, floatingBoxLight3;
    PointLight totemLight1,totemLight2,totemLight3,totemLight4, glowingManLight;
    PointLight glowingBlockLight, glowingBlockLight2;
    CustomRayHandler rayHandler;

    /**
     * Levels other than 1, 2 and 3 create no lights and leave hiddenLights as it was before the
     * call. Swinging lights are reset first, for every level.
     */
    public void loadHiddenLights(int level){
        loadSwingingLights(level);
        System.out.println("Loading Hidden Lights for Level:" + level);
        hiddenLightDodger = new Filter();
        // Rays from lights using this filter are tested against fixtures by the usual Box2D
        // category/mask rule. A fixture blocks them only if its category has bit 0x0001 and its
        // mask has bit 0x0002, or if it shares the positive group index 2.
        hiddenLightDodger.categoryBits = 0x0002;
        hiddenLightDodger.groupIndex = 2;
        hiddenLightDodger.maskBits = 0x0001;
        if(level == 1){
            hiddenLights = new Light[27];

            // Level 1 hidden lights start with distance 0, while levels 2 and 3 use 6.
            hiddenLights[0] = new PointLight(rayHandler, 16, Color.PINK, 0, 123.245f, 115.810f);
            hiddenLights[0].setContactFilter(hiddenLightDodger);
            hiddenLights[1] = new PointLight(rayHandler, 16, Color.PINK, 0, 140.600f, 116.230f);
            hiddenLights[1].setContactFilter(hiddenLightDodger);
            hiddenLights[2] = new PointLight(rayHandler, 28, Color.PINK, 0, 193.580f, 101.200f);
            hiddenLights[2].setContactFilter(hiddenLightDodger);
            hiddenLights[3] = new PointLight(rayHandler, 28, Color.PINK, 0, 98.610f, 96.900f);
            // Slots 3 and 4 take regularFilter instead of hiddenLightDodger, so their rays follow
            // that filter.
            hiddenLights[3].setContactFilter(regularFilter);
            hiddenLights[4] = new PointLight(rayHandler, 28, Color.PINK, 0, 104.130f, 87.000f);
            hiddenLights[4].setContactFilter(regularFilter);
            hiddenLights[5] = new PointLight(rayHandler, 28, Color.PINK, 0, 158.260f, 67.830f);
            hiddenLights[5].setContactFilter(hiddenLightDodger);
            hiddenLights[6] = new PointLight(rayHandler, 28, Color.PINK, 0, 150.970f, 61.750f);
            hiddenLights[6].setContactFilter(hiddenLightDodger);
            hiddenLights[7] = new PointLight(rayHandler, 28, Color.PINK, 0, 170.100f, 32.870f);
            hiddenLights[7].setContactFilter(hiddenLightDodger);
            hiddenLights[8] = new PointLight(rayHandler, 28, Color.PINK, 0, 197.870f, 29.830f);
            hiddenLights[8].setContactFilter(hiddenLightDodger);
            hiddenLights[9] = new PointLight(rayHandler, 28, Color.LIGHT_GRAY, 0, 87.8214f, 111.570f);
            hiddenLights[9].setContactFilter(hiddenLightDodger);
            hiddenLights[10] = new PointLight(rayHandler, 28, Color.LIGHT_GRAY, 0, 97.4314f, 111.570f);
            hiddenLights[10].setContactFilter(hiddenLightDodger);
            hiddenLights[11] = new PointLight(rayHandler, 28, Color.PINK, 0, 69.970f, 97.130f);
            hiddenLights[11].setContactFilter(hiddenLightDodger);
            hiddenLights[12] = new PointLight(rayHandler, 28, Color.PINK, 0, 116.800f, 46.810f);
            hiddenLights[12].setContactFilter(hiddenLightDodger);
            hiddenLights[13] = new PointLight(rayHandler, 28, Color.valueOf("e7d490"), 0, 106.100f, 29.760f);
            hiddenLights[13].setContactFilter(hiddenLightDodger);
            hiddenLights[14] = new PointLight(rayHandler, 28, Color.valueOf("e7d490"), 0, 121.100f, 29.760f);
            hiddenLights[14].setContactFilter(hiddenLightDodger);
            hiddenLights[15] = new PointLight(rayHandler, 28, Color.PINK, 0, 63.400f, 68.170f);
            hiddenLights[15].setContactFilter(hiddenLightDodger);
            hiddenLights[16] = new PointLight(rayHandler, 28, Color.valueOf("e7d490"), 0, 195.500f, 20.050f);
            hiddenLights[16].setContactFilter(hiddenLightDodger);
            hiddenLights[17] = new PointLight(rayHandler, 28, Color.PINK, 0, 86.380f, 35.840f);
            hiddenLights[17].setContactFilter(hiddenLightDodger);
            hiddenLights[18] = new PointLight(rayHandler, 28, Color.PINK, 0, 94.420f, 18.030f);
            hiddenLights[18].setContactFilter(hiddenLightDodger);
            hiddenLights[19] = new PointLight(rayHandler, 28, Color.PINK, 0, 51.760f, 20.210f);
            hiddenLights[19].setContactFilter(hiddenLightDodger);
            hiddenLights[20] = new PointLight(rayHandler, 28, Color.PINK, 0, 29.350f, 61.750f);
            hiddenLights[20].setContactFilter(hiddenLightDodger);
            hiddenLights[21] = new PointLight(rayHandler, 28, Color.PINK, 0, 10.980f, 57.290f);
            hiddenLights[21].setContactFilter(hiddenLightDodger);
            hiddenLights[22] = new PointLight(rayHandler, 28, Color.PINK, 0, 59.060f, 60.540f);
            hiddenLights[22].setContactFilter(hiddenLightDodger);
            hiddenLights[23] = new PointLight(rayHandler, 28, Color.PINK, 0, 17.400f, 111.530f);
            hiddenLights[23].setContactFilter(hiddenLightDodger);
            hiddenLights[24] = new PointLight(rayHandler, 28, Color.PINK, 0, 190.280f, 75.300f);
            hiddenLights[24].setContactFilter(hiddenLightDodger);
            hiddenLights[25] = new PointLight(rayHandler, 28, Color.PINK, 0, 133.770f, 68.179f);
            hiddenLights[25].setContactFilter(hiddenLightDodger);
            hiddenLights[26] = new PointLight(rayHandler, 28, Color.PINK, 0, 219.168f, 56.350f);
            hiddenLights[26].setContactFilter(hiddenLightDodger);

            // Ray count sets the per-frame cost of a light. Desktop gets 250 rays; other platforms
            // get 30.
            if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                floatingBoxLight = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
            }else{
                floatingBoxLight = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
            }
            // The offsets are relative to the body origin, so the light moves with the body. A
            // fixture named "Item28" must exist in the parsed map.
            floatingBoxLight.attachToBody(objectParser.getFixtures().get("Item28").getBody(), 1.6f, 1.6f);

        }

        if(level == 2){

            hiddenLights = new Light[11];

            hiddenLights[0] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 207.620f, 44.840f));
            hiddenLights[0].setContactFilter(hiddenLightDodger);
            hiddenLights[1] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 225.550f, 171.460f));
            hiddenLights[1].setContactFilter(hiddenLightDodger);
            hiddenLights[2] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 231.970f, 171.460f));
            hiddenLights[2].setContactFilter(hiddenLightDodger);
            hiddenLights[3] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 123.123f, 136.490f));
            hiddenLights[3].setContactFilter(hiddenLightDodger);
            hiddenLights[4] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 132.860f, 136.490f));
            hiddenLights[4].setContactFilter(hiddenLightDodger);
            hiddenLights[5] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 84.751f, 136.544f));
            hiddenLights[5].setContactFilter(hiddenLightDodger);
            hiddenLights[6] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 97.500f, 136.544f));
            hiddenLights[6].setContactFilter(hiddenLightDodger);
            // Indexes are explicit, so filling slot 10 before 7 changes nothing. All slots 0 to 10
            // end up set.
            hiddenLights[10] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 100.820f, 123.660f));
            hiddenLights[10].setContactFilter(hiddenLightDodger);
            hiddenLights[7] = new PointLight(rayHandler, 28, Color.PINK, 6, 51.750f, 162.761f);
            hiddenLights[7].setContactFilter(hiddenLightDodger);
            hiddenLights[8] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 254.380f, 234.350f));
            hiddenLights[8].setContactFilter(hiddenLightDodger);
            hiddenLights[9] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 174.255f, 229.896f));
            hiddenLights[9].setContactFilter(hiddenLightDodger);

            if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                floatingBoxLight1 = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
                floatingBoxLight2 = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
                floatingBoxLight3 = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
            }else{
                floatingBoxLight1 = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
                floatingBoxLight2 = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
                floatingBoxLight3 = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
            }

            // Each named fixture must exist in the parsed level, or the chained getBody call has
            // nothing to act on.
            floatingBoxLight1.attachToBody(objectParser.getFixtures().get("Item6").getBody(), 1.6f, 1.6f);
            floatingBoxLight2.attachToBody(objectParser.getFixtures().get("Item11").getBody(), 1.6f, 1.6f);
            floatingBoxLight3.attachToBody(objectParser.getFixtures().get("Item12").getBody(), 1.6f, 1.6f);

            // Two lights share one body: a wide pale one with distance 16 and a tight orange one
            // with distance 6, layered at the same spot.
            glowingBlockLight = new PointLight(rayHandler, 120, Color.valueOf("FFFFA3"), 16,0,0);
            glowingBlockLight.attachToBody(objectParser.getBodies().get("Item4Body"), 1.6f, 1.6f);
            glowingBlockLight2 = new PointLight(rayHandler, 60, Color.ORANGE, 6,0,0);
            glowingBlockLight2.attachToBody(objectParser.getBodies().get("Item4Body"), 1.6f, 1.6f);

        }

        if(level == 3){

            hiddenLights = new Light[7];

            hiddenLights[0] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 156.060f, 183.770f));
            hiddenLights[0].setContactFilter(hiddenLightDodger);
            hiddenLights[1] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 164.158f, 176.900f));
            hiddenLights[1].setContactFilter(hiddenLightDodger);
            hiddenLights[2] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 175.433f, 186.541f));
            hiddenLights[2].setContactFilter(hiddenLightDodger);
            hiddenLights[3] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 191.413f, 178.596f));
            hiddenLights[3].setContactFilter(hiddenLightDodger);

            hiddenLights[4] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 49.656f, 232.404f));
            hiddenLights[4].setContactFilter(hiddenLightDodger);
            hiddenLights[5] =  (new PointLight(rayHandler, 28, Color.PINK, 6,  68.835f, 232.404f));
            hiddenLights[5].setContactFilter(hiddenLightDodger);

            hiddenLights[6] =  (new PointLight(rayHandler, 28, Color.PINK, 6, 251.02f, 297.050f));
            hiddenLights[6].setContactFilter(hiddenLightDodger);



            glowingBlockLight = new PointLight(rayHandler, 120, Color.valueOf("FFFFA3"), 16,0,0);
            glowingBlockLight.attachToBody(objectParser.getBodies().get("Item5Body"), 1.6f, 1.6f);
            glowingBlockLight2 = new PointLight(rayHandler, 60, Color.ORANGE, 6,0,0);
            glowingBlockLight2.attachToBody(objectParser.getBodies().get("Item5Body"), 1.6f, 1.6f);

            if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                floatingBoxLight = new PointLight(rayHandler, 250, Color.TEAL, 10,0,0);
            }else{
                floatingBoxLight = new PointLight(rayHandler, 30, Color.TEAL, 10,0,0);
            }
            floatingBoxLight.attachToBody(objectParser.getFixtures().get("Item9").getBody(), 1.6f, 1.6f);

            totemLight1 = new PointLight(rayHandler, 30, Color.WHITE, 5,0,0);
            totemLight1.attachToBody(objectParser.getFixtures().get("Item11").getBody(), 1.6f, 1.6f);
            totemLight2 = new PointLight(rayHandler, 30, Color.WHITE, 5,0,0);
            totemLight2.attachToBody(objectParser.getFixtures().get("Item12").getBody(), 1.6f, 1.6f);
            totemLight3 = new PointLight(rayHandler, 30, Color.WHITE, 5,0,0);
            totemLight3.attachToBody(objectParser.getFixtures().get("Item13").getBody(), 1.6f, 1.6f);
            totemLight4 = new PointLight(rayHandler, 30, Color.WHITE, 5,0,0);
            totemLight4.attachToBody(objectParser.getFixtures().get("Item14").getBody(), 1.6f, 1.6f);
            // Starts with distance 0 at a fixed world position, not attached to any body.
            glowingManLight = new PointLight(rayHandler, 30, Color.WHITE, 0, 0 ,0);
            glowingManLight.setPosition(139.221f,153.639f);

            // No field keeps these two. After this block, only the ray handler they were created
            // with still refers to them.
            PointLight bossLight = new PointLight(rayHandler, 30, Color.WHITE, 18,0,0);
            bossLight.setPosition(66.380f, 77.160f);
            PointLight bossLight2 = new PointLight(rayHandler, 30, Color.WHITE, 18,0,0);
            bossLight2.setPosition(222.010f, 71.160f);
        }



    }

    /**
     * The level is ignored. The result is always an empty array, never null.
     */
    public void loadSwingingLights(int level){
        swingingLights = new SwingingLight[0];
    }

    private void createBasicSkin(){

        BitmapFont font = new BitmapFont();
        skin = new Skin();
        // "default" is registered once each for the font, the button style and the text field
        // style. Skin keys by type as well as name, so the three do not collide.
        skin.add("default", font);

        skin.add("background", new Texture(Gdx.files.internal("gui/menuButton.png")));

        // Create a button style
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        // The same background texture is tinted grey at rest and a lighter grey on hover.
        textButtonStyle.up = skin.newDrawable("background", Color.GRAY);
        textButtonStyle.over = skin.newDrawable("background", Color.LIGHT_GRAY);
        textButtonStyle.font = skin.getFont("default");
        textButtonStyle.disabledFontColor = Color.RED;
        skin.add("default", textButtonStyle);

        // Create a text field style
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = skin.getFont("default");
        textFieldStyle.fontColor = Color.WHITE;
        skin.add("default", textFieldStyle);

        // Generate a white texture and store it in the skin named "bgColor".
        Pixmap pixmap = new Pixmap(Gdx.graphics.getWidth()/4, Gdx.graphics.getHeight()/10, Pixmap.Format.RGB888);


        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        skin.add("bgColor", new Texture(pixmap));
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = skin.newDrawable("bgColor");
        // "default-horizontal" is the style name Slider looks up when built from a skin without a
        // style name and not vertical. Only the background is set.
        skin.add("default-horizontal", sliderStyle);
    }

    public Vector2 queryPlayerPosition(){
        // libgdx returns a vector that the body reuses on each call, so callers must copy it
        // before keeping it.
        return player.body.getPosition();
    }

    @Override
    public void dispose () {
    }

}
