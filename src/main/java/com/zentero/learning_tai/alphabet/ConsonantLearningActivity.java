/*
 * Teaches a fixed set of letters one at a time: it shows the current letter and its pronunciation,
 * gives it to a DrawingView as a model to trace, and plays a matching audio clip on request. Three
 * parallel arrays hold the letter data, and currentPosition indexes all of them. Each letter that
 * is shown is stored as the user's last position in SharedPreferences and marked completed through
 * LearningProgressManager. Both are keyed by the signed-in user's id, or "guest" when there is
 * none. onCreate resolves that user before it reads the saved position, because the preference key
 * depends on the id.
 */
package com.zentero.learning_tai.alphabet;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.auth.AuthUser;
import com.zentero.learning_tai.auth.UserSessionManager;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.core.LearningProgressManager;

public class ConsonantLearningActivity extends BaseActivity {
   private static final String LESSON_STATE_PREF = "consonant_learning_state";
   private static final String KEY_LAST_POSITION = "last_position_";
   /**
    * Starting size of the traced model letter. It is applied once in onCreate, and after that only
    * the example-size buttons change it.
    */
   private static final float DEFAULT_EXAMPLE_SIZE = 150f;

   /**
    * taiLetters, pronunciations and sounds are matched by index, 23 entries each. Adding or
    * removing a letter means editing all three in the same order, because showLetter reads
    * pronunciations using a bound checked only against taiLetters.length.
    */
   private final String[] taiLetters = {"\u1075", "\u1076", "\u1004", "\u1078", "\u101e", "\u107a", "\u1010", "\u1011", "\u107c", "\u1015", "\u107d", "\u107e", "\u1019", "\u101a", "\u101b", "\u101c", "\u101d", "\u1081", "\u1022", "\u1077", "\u1079", "\u107b", "\u107f"};
   private final String[] pronunciations = {"ka", "kha", "nga", "tsa/ja", "sa", "nya", "ta", "tha", "na", "pa", "pha", "fa", "ma", "ya", "ra", "la", "wa", "ha", "aa", "ga", "xa", "da", "ba"};
   private final int[] sounds = {R.raw.ka, R.raw.kha, R.raw.nga, R.raw.ja, R.raw.sa, R.raw.nya, R.raw.ta, R.raw.tha, R.raw.na, R.raw.pa, R.raw.pha, R.raw.fa, R.raw.ma, R.raw.ya, R.raw.ra, R.raw.la, R.raw.wa, R.raw.ha, R.raw.a, R.raw.four_ga, R.raw.four_xa, R.raw.four_da, R.raw.four_ba};

   private Button btnUndo, btnRedo, btnPrevious, btnNextTop, btnSound, btnClear;
   private Button btnMinus, btnPlus, btnExampleMinus, btnExamplePlus, btnNext;
   private TextView txtTaiLetter, txtPronunciation, txtExampleSize;
   private DrawingView drawingView;
   private RecyclerView recyclerLetters;
   private LetterHorizontalAdapter letterAdapter;
   private MediaPlayer mediaPlayer;
   private LearningProgressManager progressManager;
   private UserSessionManager userSessionManager;
   /**
    * Stays "guest" until setupProgressManager finds a non-blank user id.
    */
   private String currentUserId = "guest";
   /**
    * Index into the three letter arrays. Previous, next and list taps all keep it between 0 and
    * taiLetters.length - 1.
    */
   private int currentPosition = 0;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
      setContentView(R.layout.activity_consonant_learning);
      findViews();
      setupProgressManager();
      // Must run after setupProgressManager, since getPositionKey builds the key from
      // currentUserId.
      currentPosition = loadLastPosition();
      setupSystemBars();
      setupToolbar();
      setupBannerAd();
      setupLetterRecyclerView();
      if (drawingView != null) {
         drawingView.setExampleConsonantSize(DEFAULT_EXAMPLE_SIZE);
      }
      setupClickListeners();
      updateExampleSizeText();
      // showLetter also saves the position and marks progress, so the restored letter is counted
      // as completed as soon as the screen opens.
      showLetter();
      scrollToCurrentLetter();
   }

   private void setupProgressManager() {
      userSessionManager = new UserSessionManager(this);
      AuthUser user = userSessionManager.getUser();
      // An id that is null or only whitespace is treated like no user at all, so those users share
      // the "guest" progress and position.
      if (user != null && user.getId() != null && !user.getId().trim().isEmpty()) {
         currentUserId = user.getId();
      } else {
         currentUserId = "guest";
      }
      progressManager = new LearningProgressManager(this, currentUserId);
      // Declares the module size as the letter count (23), which the progress manager can use as
      // the total for this module.
      progressManager.setModuleTotalItems("alphabet", taiLetters.length);
   }

   private void saveAlphabetProgress() {
      if (progressManager == null || currentPosition < 0 || currentPosition >= taiLetters.length) return;
      // Each letter gets its own item id, "letter_" followed by the letter string. This runs every
      // time a letter is shown, including repeat visits.
      progressManager.markItemCompleted(
              "alphabet",
              "letter_" + taiLetters[currentPosition],
              "Tai Alphabet",
              ConsonantLearningActivity.class.getName(),
              taiLetters.length
      );
   }

   // Per-user preference key; characters outside [a-zA-Z0-9_-] are replaced.
   private String getPositionKey() {
      String safeUserId = currentUserId;
      if (safeUserId == null || safeUserId.trim().isEmpty()) safeUserId = "guest";
      // Every character outside the allowed set becomes an underscore, so a user id of "a.b 1"
      // produces the key "last_position_a_b_1".
      safeUserId = safeUserId.replaceAll("[^a-zA-Z0-9_-]", "_");
      return KEY_LAST_POSITION + safeUserId;
   }

   private void saveLastPosition() {
      if (currentPosition < 0 || currentPosition >= taiLetters.length) return;
      // apply() writes in the background. A save that is out of range is skipped, so the stored
      // value is always a valid index.
      getSharedPreferences(LESSON_STATE_PREF, MODE_PRIVATE).edit().putInt(getPositionKey(), currentPosition).apply();
   }

   private int loadLastPosition() {
      int saved = getSharedPreferences(LESSON_STATE_PREF, MODE_PRIVATE).getInt(getPositionKey(), 0);
      // A stored value outside the current array, for example one saved when the list was longer,
      // falls back to the first letter.
      if (saved < 0 || saved >= taiLetters.length) return 0;
      return saved;
   }

   private void findViews() {
      btnUndo = findViewById(R.id.btnUndo);
      btnRedo = findViewById(R.id.btnRedo);
      btnPrevious = findViewById(R.id.btnPrevious);
      btnNextTop = findViewById(R.id.btnNextTop);
      txtTaiLetter = findViewById(R.id.txtTaiLetter);
      txtPronunciation = findViewById(R.id.txtPronunciation);
      txtExampleSize = findViewById(R.id.txtExampleSize);
      btnSound = findViewById(R.id.btnSound);
      btnClear = findViewById(R.id.btnClear);
      btnMinus = findViewById(R.id.btnMinus);
      btnPlus = findViewById(R.id.btnPlus);
      btnExampleMinus = findViewById(R.id.btnExampleMinus);
      btnExamplePlus = findViewById(R.id.btnExamplePlus);
      btnNext = findViewById(R.id.btnNext);
      drawingView = findViewById(R.id.drawingView);
      recyclerLetters = findViewById(R.id.recyclerLetters);
   }

   private void setupToolbar() {
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setTitle(R.string.title_alphabet);
      }
      // The Up arrow closes the screen directly. onSupportNavigateUp does the same when the action
      // bar handles it.
      toolbar.setNavigationOnClickListener(v -> finish());
   }

   private void setupLetterRecyclerView() {
      if (recyclerLetters == null) return;
      LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
      recyclerLetters.setLayoutManager(layoutManager);
      recyclerLetters.setHasFixedSize(false);
      // Tapping a letter in the strip jumps straight to it. The bounds check ignores positions
      // that the adapter could report beyond the array.
      letterAdapter = new LetterHorizontalAdapter(taiLetters, position -> {
         if (position < 0 || position >= taiLetters.length) return;
         currentPosition = position;
         showLetter();
         scrollToCurrentLetter();
      });
      recyclerLetters.setAdapter(letterAdapter);
   }

   private void setupClickListeners() {
      if (btnPrevious != null) btnPrevious.setOnClickListener(v -> showPreviousLetter());
      if (btnNextTop != null) btnNextTop.setOnClickListener(v -> showNextLetter());
      if (btnSound != null) btnSound.setOnClickListener(v -> playSound());
      // Every button handler checks drawingView for null, because the layout may not contain it.
      if (btnUndo != null) btnUndo.setOnClickListener(v -> { if (drawingView != null) drawingView.undo(); });
      if (btnRedo != null) btnRedo.setOnClickListener(v -> { if (drawingView != null) drawingView.redo(); });
      if (btnClear != null) btnClear.setOnClickListener(v -> { if (drawingView != null) drawingView.clearCanvas(); });
      if (btnPlus != null) btnPlus.setOnClickListener(v -> { if (drawingView != null) drawingView.increaseBrush(); });
      if (btnMinus != null) btnMinus.setOnClickListener(v -> { if (drawingView != null) drawingView.decreaseBrush(); });
      if (btnExamplePlus != null) btnExamplePlus.setOnClickListener(v -> {
         if (drawingView == null) return;
         // The visible size label is refreshed after each change, so it shows the DrawingView's
         // own value, including any limit the view applies.
         drawingView.increaseExampleConsonantSize();
         updateExampleSizeText();
      });
      if (btnExampleMinus != null) btnExampleMinus.setOnClickListener(v -> {
         if (drawingView == null) return;
         drawingView.decreaseExampleConsonantSize();
         updateExampleSizeText();
      });
      if (btnNext != null) btnNext.setOnClickListener(v -> showNextLetter());
   }

   private void showPreviousLetter() {
      currentPosition--;
      // Wraps around: going back from position 0 lands on the last letter (22).
      if (currentPosition < 0) currentPosition = taiLetters.length - 1;
      showLetter();
      scrollToCurrentLetter();
   }

   private void showNextLetter() {
      currentPosition++;
      // Wraps around: going forward from the last letter (22) returns to 0.
      if (currentPosition >= taiLetters.length) currentPosition = 0;
      showLetter();
      scrollToCurrentLetter();
   }

   private void showLetter() {
      // Puts an invalid index back to 0 before any array is read.
      if (currentPosition < 0 || currentPosition >= taiLetters.length) currentPosition = 0;
      if (txtTaiLetter != null) txtTaiLetter.setText(taiLetters[currentPosition]);
      if (txtPronunciation != null) txtPronunciation.setText(pronunciations[currentPosition]);
      if (drawingView != null) {
         // The canvas is cleared before the new model letter is set, so strokes traced over the
         // previous letter do not carry over.
         drawingView.clearCanvas();
         drawingView.setExampleConsonant(taiLetters[currentPosition]);
      }
      // Highlights the matching item in the strip so it stays in step with arrow navigation.
      if (letterAdapter != null) letterAdapter.setSelectedPosition(currentPosition);
      saveLastPosition();
      saveAlphabetProgress();
   }

   private void scrollToCurrentLetter() {
      if (recyclerLetters == null) return;
      // The scroll is posted to run after pending layout passes, so it targets the list as the
      // adapter has just updated it. The bounds check runs again at that point because
      // currentPosition may have changed.
      recyclerLetters.post(() -> {
         if (currentPosition >= 0 && currentPosition < taiLetters.length) {
            recyclerLetters.smoothScrollToPosition(currentPosition);
         }
      });
   }

   private void updateExampleSizeText() {
      if (drawingView == null || txtExampleSize == null) return;
      // The float size is rounded for display, so 150.4 shows as "Font Size: 150".
      int size = Math.round(drawingView.getExampleConsonantSize());
      txtExampleSize.setText("Font Size: " + size);
   }

   private void playSound() {
      // Resource id 0 is treated as a missing clip. Both the out-of-range case and the 0 case show
      // the same "Coming soon" message.
      if (currentPosition < 0 || currentPosition >= sounds.length) {
         Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
         return;
      }
      int soundResId = sounds[currentPosition];
      if (soundResId == 0) {
         Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
         return;
      }
      // Any earlier player is released first, so at most one MediaPlayer is held at a time and
      // repeated taps restart the sound.
      releasePlayer();
      mediaPlayer = MediaPlayer.create(this, soundResId);
      // MediaPlayer.create returns null when the resource cannot be prepared.
      if (mediaPlayer == null) {
         Toast.makeText(this, "Unable to play sound", Toast.LENGTH_SHORT).show();
         return;
      }
      mediaPlayer.setOnCompletionListener(mp -> {
         try {
            mp.release();
         } catch (Exception ignored) {
         }
         // The field is cleared only if it still points to this player. A newer tap may already
         // have replaced it, and that newer player must not be lost.
         if (mediaPlayer == mp) mediaPlayer = null;
      });
      mediaPlayer.setOnErrorListener((mp, what, extra) -> {
         try {
            mp.release();
         } catch (Exception ignored) {
         }
         if (mediaPlayer == mp) mediaPlayer = null;
         Toast.makeText(ConsonantLearningActivity.this, "Unable to play sound", Toast.LENGTH_SHORT).show();
         // Returning true marks the error as handled, so MediaPlayer does not also call the
         // completion listener for this failure.
         return true;
      });
      mediaPlayer.start();
   }

   private void releasePlayer() {
      if (mediaPlayer == null) return;
      try {
         // Calling stop or isPlaying in an invalid player state throws IllegalStateException. The
         // exception is ignored so that release still runs.
         if (mediaPlayer.isPlaying()) mediaPlayer.stop();
      } catch (IllegalStateException ignored) {
      }
      try {
         mediaPlayer.release();
      } catch (Exception ignored) {
      }
      mediaPlayer = null;
   }

   private void setupSystemBars() {
      final View root = findViewById(R.id.rootContent);
      final View topContainer = findViewById(R.id.topContainer);
      if (root == null || topContainer == null) return;
      // The original paddings are captured once, so each time insets are dispatched the bar size
      // is added to the base value instead of piling up. For example, a top padding of 8 with a
      // status bar of 24 stays at 32 however many times insets arrive.
      final int topLeft = topContainer.getPaddingLeft();
      final int topTop = topContainer.getPaddingTop();
      final int topRight = topContainer.getPaddingRight();
      final int topBottom = topContainer.getPaddingBottom();
      final int rootLeft = root.getPaddingLeft();
      final int rootTop = root.getPaddingTop();
      final int rootRight = root.getPaddingRight();
      final int rootBottom = root.getPaddingBottom();
      ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
         Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
         v.setPadding(topLeft, topTop + statusBars.top, topRight, topBottom);
         return insets;
      });
      ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
         Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
         v.setPadding(rootLeft, rootTop, rootRight, rootBottom + navBars.bottom);
         return insets;
      });
      // false asks for light status-bar icons, and the next line asks for dark navigation-bar
      // icons, to suit the backgrounds behind each bar.
      WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
      WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
      // Requests an insets pass now so the listeners apply padding right away, rather than waiting
      // for the next system change.
      ViewCompat.requestApplyInsets(topContainer);
      ViewCompat.requestApplyInsets(root);
   }

   @Override
   public boolean onSupportNavigateUp() {
      finish();
      return true;
   }

   @Override
   protected void onPause() {
      // The position is also saved here, as a backstop for leaving the screen without having
      // changed letters.
      saveLastPosition();
      super.onPause();
   }

   @Override
   protected void onStop() {
      // Releasing here stops audio once the screen is no longer visible. The call in onDestroy
      // then finds mediaPlayer null and returns straight away.
      releasePlayer();
      super.onStop();
   }

   @Override
   protected void onDestroy() {
      releasePlayer();
      super.onDestroy();
   }
}
