/*
 * Builds an on-screen pad of twenty-one touch keys over a black root layout. Each key plays its
 * own preloaded sample, and a hidden background image shows while any key is held. setUpPad loads
 * every sample by path first, then places views through a ScaledViewFactory built from a 960 by
 * 600 layout and the pad's screen size, and keeps the views in a local map under the given keys.
 * It then attaches one touch listener per key. The listeners share the static pressCount to decide
 * when the background hides again, and they look up sample ids by the same path strings used at
 * load time.
 */
package zaltara.mi.a;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.media.ScaledViewFactory;
import app.media.SoundManager;

import java.util.HashMap;

/**
 * All state here is static, so pressCount is shared by every key of every pad set up through this
 * class. setUpPad never resets it, so a count left over from earlier touches carries into a newly
 * built pad.
 */
public class SoundPad {

	/**
	 * The amount of keys on the sound pad that
	 * are being pressed. Used to know when to hide
	 * the background image again.
	 */
	public static int pressCount = 0;

	/**
	 * Setup all the sound-pad sound effects, the
	 * background-image, pattern and every key's
	 * images and sound-effect.
	 *
	 * @param pad The pad to setup
     */
	public static void setUpPad(final miapa pad) {
		// Samples are loaded before any listener exists, and each listener finds its sample with
		// getSoundId using a path string. That string must match one of these paths character for
		// character, so renaming a file means changing both places.
		SoundManager.loadSound(pad, "sounds/sonio_1.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_2.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_3.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_4.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_5.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_6.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_7.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_8.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_9.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_10.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_11.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_12.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_13.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_14.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_15.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_16.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_17.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_18.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_19.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_20.ogg");
		SoundManager.loadSound(pad, "sounds/sonio_21.ogg");

		// The wide keys below span x from 0 to 880 plus width 80, ending at 960, and y from 249
		// plus height 351, ending at 600. Those are the same 960 by 600 figures passed here with
		// the screen size.
		final ScaledViewFactory factory = new ScaledViewFactory(960.0F, 600.0F, pad.screenWidth, pad.screenHeight);

		// The background is created centered using the full screen size and 320 by 200 as its
		// other dimensions. It is set GONE at once, so it takes no space until a key press makes
		// it visible.
		final ImageView background = factory.addCentered(pad, pad.screenWidth, pad.screenHeight, 320, 200,
				"oduwc/ffondaw", pad.rootLayout, pad.bitmaps);
		background.setVisibility(View.GONE);
		// "#FF000000" has full alpha and zero colour channels, so the root shows opaque black
		// wherever no image covers it.
		pad.rootLayout.setBackgroundColor(Color.parseColor("#FF000000"));

		// The map is local to this method. Listeners reach their own key through the v parameter
		// and the background through the captured final local, so they never read the map after
		// setup.
		final HashMap<String, ImageView> map = new HashMap<>();

		// The twelve wide keys share one image pair and step 80 across, from i1 at 0 to i20 at
		// 880. Turning off sound effects on each view stops the system click sound from playing
		// alongside the sample.
		map.put("i1", factory.addImagePair(pad, 0, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i1").setSoundEffectsEnabled(false);
		map.put("i2", factory.addImagePair(pad, 80, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i2").setSoundEffectsEnabled(false);
		map.put("i3", factory.addImagePair(pad, 160, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i3").setSoundEffectsEnabled(false);
		map.put("i4", factory.addImagePair(pad, 240, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i4").setSoundEffectsEnabled(false);
		map.put("i550", factory.addImagePair(pad, 320, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i550").setSoundEffectsEnabled(false);
		map.put("i6", factory.addImagePair(pad, 400, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i6").setSoundEffectsEnabled(false);
		map.put("i7", factory.addImagePair(pad, 480, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i7").setSoundEffectsEnabled(false);
		map.put("i8", factory.addImagePair(pad, 560, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i8").setSoundEffectsEnabled(false);
		map.put("i9", factory.addImagePair(pad, 640, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i9").setSoundEffectsEnabled(false);
		map.put("i10", factory.addImagePair(pad, 720, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i10").setSoundEffectsEnabled(false);
		map.put("i11", factory.addImagePair(pad, 800, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
				pad.rootLayout, pad.bitmaps));
		map.get("i11").setSoundEffectsEnabled(false);
        map.put("i20", factory.addImagePair(pad, 880, 249, 80, 351, "oduwc/fhejjd", "oduwc/keujfk",
                pad.rootLayout, pad.bitmaps));
		map.get("i20").setSoundEffectsEnabled(false);
		// The nine narrow keys are 42 by 200, and each one is centered on a boundary between wide
		// keys: i210 at 59 spans to 101, centered on 80. The boundaries at 240, 560 and 800 get no
		// narrow key, so those gaps fall after i21, i24 and i31.
		map.put("i210", factory.addImagePair(pad, 59, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i210").setSoundEffectsEnabled(false);
		map.put("i21", factory.addImagePair(pad, 139, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i21").setSoundEffectsEnabled(false);
		map.put("i22", factory.addImagePair(pad, 299, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i22").setSoundEffectsEnabled(false);
		map.put("i23", factory.addImagePair(pad, 379, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i23").setSoundEffectsEnabled(false);
		map.put("i24", factory.addImagePair(pad, 459, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i24").setSoundEffectsEnabled(false);
		map.put("i25", factory.addImagePair(pad, 619, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i25").setSoundEffectsEnabled(false);
		map.put("i31", factory.addImagePair(pad, 699, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i31").setSoundEffectsEnabled(false);
		map.put("i32", factory.addImagePair(pad, 859, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i32").setSoundEffectsEnabled(false);
		map.put("i26", factory.addImagePair(pad, 939, 249, 42, 200, "oduwc/djkukd", "oduwc/jiejdju",
				pad.rootLayout, pad.bitmaps));
		map.get("i26").setSoundEffectsEnabled(false);

		// Pattern, bg and logo are single images placed with addImage and stored under their own
		// keys. No touch listener is attached to any of the three, so touching them never changes
		// pressCount or plays a sound.
		final ImageView pattern = factory.addImage(pad, 242, 90, 486, 65, "oduwc/garicax", pad.rootLayout, pad.bitmaps);
		map.put("i54433", pattern);
		map.get("i54433").setSoundEffectsEnabled(false);
		pattern.setSoundEffectsEnabled(false);

		final ImageView bg = factory.addImage(pad, 180, 19, 643, 327, "oduwc/eokfld", pad.rootLayout, pad.bitmaps);
		map.put("i57843", bg);
		map.get("i57843").setSoundEffectsEnabled(false);
		bg.setSoundEffectsEnabled(false);

		final ImageView logo = factory.addImage(pad, 788, 24, 145, 17, "oduwc/lekdik", pad.rootLayout, pad.bitmaps);
		map.put("i504455", logo);
		map.get("i504455").setSoundEffectsEnabled(false);


		// Every key listener has the same shape and differs only in its sample path. DOWN presses
		// the key, raises the shared count, shows the background and plays the sample; UP, or a
		// CANCEL that ends the gesture instead, undoes the first three.
		map.get("i1").setOnTouchListener(new View.OnTouchListener() {
			// Sample numbers rise from left to right across all twenty-one keys by x position. For
			// example, i1 at 0 plays 1, i210 at 59 plays 2, and i2 at 80 plays 3. This is why wide
			// keys skip numbers wherever a narrow key sits between them.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on DOWN claims the gesture for this view, which is what makes
				// Android deliver the later UP or CANCEL to this listener. Returning false here
				// would leave the count raised with no release ever arriving to lower it.
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					// The counter lets several keys hold the background at once. Pressing i1 and
					// then i2 gives 2; releasing i1 gives 1 and the background stays; releasing i2
					// gives 0 and hides it.
					pressCount++;
					background.setVisibility(View.VISIBLE);
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_1.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					// Treating CANCEL like UP matters because a cancelled gesture sends no UP.
					// Without it, the key would stay pressed and the count would never fall back,
					// leaving the background visible.
					v.setPressed(false);
					pressCount--;
					// The clamp keeps the count from staying negative. If a release is handled
					// while the count is already 0, it drops to -1 here and is reset to 0, so the
					// next press brings it to 1 and shows the background again.
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				// Any other action, such as a move while the finger stays down, changes nothing
				// and returns false.
				return false;
			}
		});

		map.get("i2").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i2 at x 80 plays sample 3, one above i210's 2 at x 59 just to its left.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_3.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i3").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i3 at x 160 plays 5, after i21 at 139 with 4.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_5.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i4").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i4 at x 240 has no narrow key on its left boundary, so its sample 6 follows
					// i3's 5 directly.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_6.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i550").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i550 at x 320 plays 8, after i22 at 299 with 7.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_8.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i6").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i6 at x 400 plays 10, after i23 at 379 with 9.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_10.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i7").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i7 at x 480 plays 12, after i24 at 459 with 11.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_12.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i8").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i8 at x 560 plays 13 right after i7's 12, because no narrow key is centered
					// on 560.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_13.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i9").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i9 at x 640 plays 15, after i25 at 619 with 14.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_15.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i10").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i10 at x 720 plays 17, after i31 at 699 with 16.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_17.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i11").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i11 at x 800 plays 18 right after i10's 17, because the 800 boundary has no
					// narrow key.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_18.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

        map.get("i20").setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                    pressCount++;
                    background.setVisibility(View.VISIBLE);
                    // i20, the last wide key at x 880, plays 20, after i32 at 859 with 19.
                    SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_20.ogg"), 0, 100);
                    return true;
                } else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);
                    pressCount--;
                    if(pressCount <= 0) {
                        pressCount = 0;
                        background.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });

		map.get("i210").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i210, the first narrow key at x 59, plays 2 and sits between i1 with 1 and
					// i2 with 3.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_2.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i21").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i21 at x 139 plays 4, between i2 with 3 and i3 with 5.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_4.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i22").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i22 at x 299 plays 7, between i4 with 6 and i550 with 8.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_7.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i23").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i23 at x 379 plays 9, between i550 with 8 and i6 with 10.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_9.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i24").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i24 at x 459 plays 11, between i6 with 10 and i7 with 12.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_11.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i25").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i25 at x 619 plays 14, between i8 with 13 and i9 with 15.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_14.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i31").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i31 at x 699 plays 16, between i9 with 15 and i10 with 17.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_16.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i32").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i32 at x 859 plays 19, between i11 with 18 and i20 with 20.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_19.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		map.get("i26").setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
					pressCount++;
					background.setVisibility(View.VISIBLE);
					// i26 at x 939 is the rightmost key and plays 21, the last sample loaded
					// above.
					SoundManager.playSound(pad, SoundManager.getSoundId(pad, "sounds/sonio_21.ogg"), 0, 100);
					return true;
				} else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
					pressCount--;
					if(pressCount <= 0) {
						pressCount = 0;
						background.setVisibility(View.GONE);
					}
					return true;
				}
				return false;
			}
		});

		final ImageView one = map.get("i50");
		final ImageView two = map.get("i60");

	}

}
