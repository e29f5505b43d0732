/*
 * Shows a fixed list of English phrases, each with a romanized pronunciation and Tai-script text,
 * in a vertical RecyclerView, and reports the learner's progress through that list. onCreate turns
 * on edge-to-edge drawing and pads the toolbar container and content area by the system bar
 * insets. It then sets up the toolbar with an up button, fills the phrase list, passes it to
 * ConversationAdapter, and finally attaches LearningProgressTracker with the list size and a key
 * function for each position. The list must be filled before the adapter and the tracker are
 * created so both see every entry. onDestroy releases the adapter's player before the activity
 * goes away.
 */
package com.zentero.learning_tai.conversation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.core.LearningProgressManager;
import com.zentero.learning_tai.core.LearningProgressTracker;
import com.zentero.learning_tai.core.UserProgressHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends BaseActivity {

    /**
     * The one list instance behind the screen: it is passed to the adapter, and the tracker's key
     * lambda reads it live. It is final, and loadConversations clears and refills it in place
     * rather than replacing it, so every holder keeps referring to the same object.
     */
    private final List<ConversationItem> conversationList = new ArrayList<>();
    private ConversationAdapter adapter;
    private RecyclerView recyclerConversation;
    /**
     * Assigned only in setupLearningProgress, after the list is loaded, and handed to the tracker
     * there.
     */
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Lets the window draw behind the status and navigation bars, so setupSystemBars must add
        // the bar sizes back as padding or the toolbar would sit under the status bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setupSystemBars();
        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the title and up arrow are set only when an
        // action bar exists after setSupportActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_conversation);
        }

        recyclerConversation = findViewById(R.id.recyclerConversation);
        recyclerConversation.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, this RecyclerView does not pass nested scroll events to a
        // scrolling parent.
        recyclerConversation.setNestedScrollingEnabled(false);
        // false tells RecyclerView that adapter changes may alter its size, so it re-measures
        // instead of assuming fixed bounds.
        recyclerConversation.setHasFixedSize(false);
        // Must run before the adapter is built and before setupLearningProgress, which reads the
        // list size once; if called later, the tracker would be given a total of 0.
        loadConversations();
        adapter = new ConversationAdapter(conversationList);
        recyclerConversation.setAdapter(adapter);
        setupLearningProgress();
    }

    /**
     * Ties the RecyclerView to the shared progress manager under the section id "conversation"
     * with display name "Conversation", naming this activity's class so progress can be linked
     * back to this screen.
     */
    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        // Read once at attach time; with the entries added in loadConversations this is 80, and
        // adding or removing an add call changes it.
        int total = conversationList.size();
        LearningProgressTracker.attach(
                recyclerConversation,
                progressManager,
                "conversation",
                "Conversation",
                ConversationActivity.class.getName(),
                total,
                position -> {
                    // Positions outside the list give null instead of throwing
                    // IndexOutOfBoundsException, so the tracker can ask about any index.
                    if (position < 0 || position >= conversationList.size()) return null;
                    // Builds the key from position and English text, for example position 0 gives
                    // "conversation_0_Hello."; reordering entries or editing the English text
                    // gives that entry a different key.
                    return "conversation_" + position + "_" + conversationList.get(position).getEnglish();
                }
        );
    }

    private void loadConversations() {
        // Clearing first means a repeated call rebuilds the list instead of appending a second
        // copy of every phrase.
        conversationList.clear();
        // Each call appends one item, so an entry's position is the order of its add call; the
        // three arguments are the English text, the romanized pronunciation and the tai text.
        add("Hello.", "Mai Soong Kha", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u1076\u1083\u1088");
        add("Good morning.", "Mai Soong Kang Nai Jao Kha", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u1075\u1062\u1004\u103a\u107c\u1082\u103a\u1078\u101d\u103a\u1089\u1076\u1083\u1088");
        add("Good afternoon.", "Mai Soong Wai Wan Kha", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u101d\u1062\u1086\u1038\u101d\u107c\u103a\u1038\u1076\u1083\u1088");
        add("Good evening.", "Mai Soong Hua Kham Kha", "\u1019\u1082\u103a\u1087\u101e\u102f\u1004\u103a\u1081\u1030\u101d\u103a\u1076\u1019\u103a\u1088\u1076\u1083\u1088");
        add("How are you?", "Su Yu Lee Yu Hueo Kha?", "\u101e\u1030\u101a\u1030\u1087\u101c\u102e\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("I'm fine.", "Kha Yu Lee Kha", "\u1076\u1083\u1088\u101a\u1030\u1087\u101c\u102e\u1076\u1083\u1088");
        add("I'm very well.", "Kha Yu Lee Tae Tae Kha", "\u1076\u1083\u1088\u101a\u1030\u1087\u101c\u102e\u1010\u1084\u1089\u1010\u1084\u1089\u1076\u1083\u1088");
        add("Nice to meet you.", "Yin Dee Thi Lai Hu Jak Su Kha", "\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1010\u102e\u1088\u101c\u1086\u1088\u1081\u1030\u1089\u1078\u1075\u103a\u1038\u101e\u1030\u1076\u1083\u1088");
        add("Long time no see.", "Am Lai Hen Kan Hoeng Yao", "\u1022\u1019\u103a\u1087\u101c\u1086\u1088\u1081\u107c\u103a\u1075\u107c\u103a\u1081\u102d\u102f\u1004\u103a\u101a\u101d\u103a\u1089");
        add("How have you been?", "Su Yu Lee Ma Yu Hueo Kha?", "\u101e\u1030\u101a\u1030\u1087\u101c\u102e\u1019\u1083\u1038\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Excuse me.", "Yon Nom Kha", "\u101a\u103d\u107c\u103a\u1038\u107c\u103d\u1019\u103a\u1038\u1076\u1083\u1088");
        add("I am sorry.", "Kha Yon Nom Kha", "\u1076\u1083\u1088\u101a\u103d\u107c\u103a\u1038\u107c\u103d\u1019\u103a\u1038\u1076\u1083\u1088");
        // Shares its pronunciation and tai text with the "No problem." entry; their keys still
        // differ because the key includes position and English text.
        add("It's alright.", "Am Pen Sang Kha", "\u1022\u1019\u103a\u1087\u1015\u1035\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088");
        add("Thank you.", "Khop Jai Kha", "\u1076\u103d\u1015\u103a\u1088\u1078\u1082\u103a\u1076\u1083\u1088");
        add("Thank you very much.", "Khop Jai Tae Tae Kha", "\u1076\u103d\u1015\u103a\u1088\u1078\u1082\u103a\u1010\u1084\u1089\u1010\u1084\u1089\u1076\u1083\u1088");
        add("You're welcome.", "Yin Dee Kha", "\u101a\u102d\u107c\u103a\u1038\u101c\u102e\u1076\u1083\u1088");
        add("No problem.", "Am Pen Sang Kha", "\u1022\u1019\u103a\u1087\u1015\u1035\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088");
        add("Please.", "Khaen Taw Kha", "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1076\u1083\u1088");
        add("That's okay.", "An Nan Kaw Lai Kha", "\u1022\u107c\u103a\u107c\u107c\u103a\u1089\u1075\u1031\u1083\u1088\u101c\u1086\u1088\u1076\u1083\u1088");
        add("Don't worry.", "Ya Mai Jai Kha", "\u101a\u1083\u1087\u1019\u1086\u1088\u1078\u1082\u103a\u1076\u1083\u1088");
        add("What is your name?", "Su Jue Sang Kha?", "\u101e\u1030\u1078\u102d\u102f\u101d\u103a\u1088\u101e\u1004\u103a\u1076\u1083\u1088?");
        add("My name is...", "Kha Jue...", "\u1076\u1083\u1088\u1078\u102d\u102f\u101d\u103a\u1088...");
        add("Where are you from?", "Su Luk Thi Lai Ma Kha?", "\u101e\u1030\u101c\u102f\u1075\u103a\u1089\u1010\u102e\u1088\u101c\u1082\u103a\u1019\u1083\u1038\u1076\u1083\u1088?");
        add("I am from Thailand.", "Kha Ma Thi Mueng Thai Kha", "\u1076\u1083\u1088\u1019\u1083\u1038\u1010\u102e\u1088\u1019\u102d\u1030\u1004\u103a\u1038\u1011\u1086\u1038\u1076\u1083\u1088");
        add("Where do you live?", "Su Yu Thi Lai Kha?", "\u101e\u1030\u101a\u1030\u1087\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        add("I live in Chiang Mai.", "Kha Yu Thi Keng Mai Kha", "\u1076\u1083\u1088\u101a\u1030\u1087\u1010\u102e\u1088\u1075\u1035\u1004\u103a\u1038\u1019\u1082\u103a\u1087\u1076\u1083\u1088");
        add("How old are you?", "Su A Yu Lai Lai Pi Yao Kha?", "\u101e\u1030\u1022\u1083\u1087\u101a\u102f\u101c\u1086\u1088\u101c\u1062\u1086\u1015\u102e\u108a\u101a\u101d\u103a\u1089\u1076\u1083\u1088?");
        add("What do you do?", "Su Het Kan Sang Kha?", "\u101e\u1030\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088?");
        add("I am a student.", "Kha Pen Luk Hian Kha", "\u1076\u1083\u1088\u1015\u1035\u107c\u103a\u101c\u102f\u1075\u103a\u1088\u1081\u1035\u107c\u103a\u1038\u1076\u1083\u1088");
        add("I am working.", "Kha Tok Het Kan Yu Kha", "\u1076\u1083\u1088\u1010\u102d\u102f\u1075\u103a\u1089\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u101a\u1030\u1087\u1076\u1083\u1088");
        add("What are you doing?", "Su Tok Het Sang Yu Kha?", "\u101e\u1030\u1010\u102d\u102f\u1075\u103a\u1089\u1081\u1035\u1010\u103a\u1038\u101e\u1004\u103a\u101a\u1030\u1087\u1076\u1083\u1088?");
        add("Where are you going?", "Su Pai Thi Lai Kha?", "\u101e\u1030\u1075\u1082\u1083\u1087\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        add("I'm going home.", "Kha Pai Huean Kha", "\u1076\u1083\u1088\u1075\u1082\u1083\u1087\u1081\u102d\u1030\u107c\u103a\u1038\u1076\u1083\u1088");
        add("I'm going to work.", "Kha Pai Het Kan Kha", "\u1076\u1083\u1088\u1075\u1082\u1083\u1087\u1081\u1035\u1010\u103a\u1038\u1075\u1062\u107c\u103a\u1076\u1083\u1088");
        add("Are you busy?", "Su Yoong Yu Hueo Kha?", "\u101e\u1030\u101a\u102f\u1004\u103a\u1088\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Yes, I am busy.", "Jai Kha, Kha Yoong Yu Kha", "\u1078\u1082\u103a\u1088\u1076\u1083\u1088\u104a \u1076\u1083\u1088\u101a\u102f\u1004\u103a\u1088\u101a\u1030\u1087\u1076\u1083\u1088");
        add("No, I'm not busy.", "Am Jai Kha, Kha Am Yoong Kha", "\u1022\u1019\u103a\u1087\u1078\u1082\u103a\u1088\u1076\u1083\u1088\u104a \u1076\u1083\u1088\u1022\u1019\u103a\u1087\u101a\u102f\u1004\u103a\u1088\u1076\u1083\u1088");
        add("Do you understand?", "Su Pong Jai Yu Hueo Kha?", "\u101e\u1030\u1015\u103d\u1004\u103a\u1087\u1078\u1082\u103a\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Yes, I understand.", "Jai Kha, Kha Pong Jai Kha", "\u1078\u1082\u103a\u1088\u1076\u1083\u1088\u104a \u1076\u1083\u1088\u1015\u103d\u1004\u103a\u1087\u1078\u1082\u103a\u1076\u1083\u1088");
        add("I don't understand.", "Kha Am Pong Jai Kha", "\u1076\u1083\u1088\u1022\u1019\u103a\u1087\u1015\u103d\u1004\u103a\u1087\u1078\u1082\u103a\u1076\u1083\u1088");
        add("Do you speak Tai?", "Su Lat Kwam Tai Lai Hueo Kha?", "\u101e\u1030\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1010\u1086\u1038\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you speak English?", "Su Lat Kwam Ang Kit Lai Hueo Kha?", "\u101e\u1030\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1022\u1004\u103a\u1038\u1075\u102d\u1010\u103a\u1089\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("I speak a little.", "Kha Lat Lai It Aw Kha", "\u1076\u1083\u1088\u101c\u1062\u1010\u103a\u1088\u101c\u1086\u1088\u1022\u102d\u1010\u103a\u1038\u1022\u103d\u1010\u103a\u1038\u1076\u1083\u1088");
        add("I don't speak English very well.", "Kha Lat Kwam Ang Kit Am Paw Kat Kha", "\u1076\u1083\u1088\u101c\u1062\u1010\u103a\u1088\u1075\u1082\u1062\u1019\u103a\u1038\u1022\u1004\u103a\u1038\u1075\u102d\u1010\u103a\u1089\u1022\u1019\u103a\u1087\u1015\u1031\u1083\u1038\u1075\u1010\u103a\u1089\u1076\u1083\u1088");
        add("Please speak slowly.", "Khaen Taw Lat Thoeng Thoeng Kha", "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u101c\u1062\u1010\u103a\u1088\u1011\u102d\u1030\u1004\u103a\u1038\u1011\u102d\u1030\u1004\u103a\u1038\u1076\u1083\u1088");
        add("Please say it again.", "Khaen Taw Lat Thaeng Kam Nueng Kha", "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u101c\u1062\u1010\u103a\u1088\u1011\u1085\u1004\u103a\u1088\u1075\u1019\u103a\u1038\u107c\u102d\u102f\u1004\u103a\u1088\u1076\u1083\u1088");
        add("What does this mean?", "An Nai Mai Thoeng Sang Kha?", "\u1022\u107c\u103a\u107c\u1086\u1089\u1019\u1062\u1086\u1011\u102d\u102f\u1004\u103a\u101e\u1004\u103a\u1076\u1083\u1088?");
        add("How do you say this in Tai?", "An Nai Kwam Tai Lat Hueo Kha?", "\u1022\u107c\u103a\u107c\u1086\u1089\u1075\u1082\u1062\u1019\u103a\u1038\u1010\u1086\u1038\u101c\u1062\u1010\u103a\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("How do you pronounce this?", "An Nai Ok Siang Hueo Kha?", "\u1022\u107c\u103a\u107c\u1086\u1089\u1022\u103d\u1075\u103a\u1087\u101e\u1035\u1004\u103a\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Can you write it down?", "Su Taem Pan Lai Hueo Kha?", "\u101e\u1030\u1010\u1085\u1019\u103a\u1088\u1015\u107c\u103a\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you like it?", "Su Kyok Man Hueo Kha?", "\u101e\u1030\u1075\u103b\u102d\u1030\u1075\u103a\u1088\u1019\u107c\u103a\u1038\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Yes, I like it.", "Jai Kha, Kha Kyok Man Kha", "\u1078\u1082\u103a\u1088\u1076\u1083\u1088\u104a \u1076\u1083\u1088\u1075\u103b\u102d\u1030\u1075\u103a\u1088\u1019\u107c\u103a\u1038\u1076\u1083\u1088");
        add("No, I don't like it.", "Am Jai Kha, Kha Am Kyok Man Kha", "\u1022\u1019\u103a\u1087\u1078\u1082\u103a\u1088\u1076\u1083\u1088\u104a \u1076\u1083\u1088\u1022\u1019\u103a\u1087\u1075\u103b\u102d\u1030\u1075\u103a\u1088\u1019\u107c\u103a\u1038\u1076\u1083\u1088");
        add("I like this.", "Kha Kyok An Nai Kha", "\u1076\u1083\u1088\u1075\u103b\u102d\u1030\u1075\u103a\u1088\u1022\u107c\u103a\u107c\u1086\u1089\u1076\u1083\u1088");
        add("I don't like this.", "Kha Am Kyok An Nai Kha", "\u1076\u1083\u1088\u1022\u1019\u103a\u1087\u1075\u103b\u102d\u1030\u1075\u103a\u1088\u1022\u107c\u103a\u107c\u1086\u1089\u1076\u1083\u1088");
        add("This is very good.", "An Nai Lee Tae Tae Kha", "\u1022\u107c\u103a\u107c\u1086\u1089\u101c\u102e\u1010\u1084\u1089\u1010\u1084\u1089\u1076\u1083\u1088");
        add("This is beautiful.", "An Nai Hang Lee Kha", "\u1022\u107c\u103a\u107c\u1086\u1089\u1081\u1062\u1004\u103a\u1088\u101c\u102e\u1076\u1083\u1088");
        add("That's interesting.", "An Nan Na Son Jai Kha", "\u1022\u107c\u103a\u107c\u107c\u103a\u1089\u107c\u0e48\u0e32\u0e2a\u107c\u103a\u1078\u1082\u103a\u1076\u1083\u1088");
        add("That's great.", "An Nan Lee Tae Tae Kha", "\u1022\u107c\u103a\u107c\u107c\u103a\u1089\u101c\u102e\u1010\u1084\u1089\u1010\u1084\u1089\u1076\u1083\u1088");
        add("Really?", "Tae Ha Kha?", "\u1010\u1084\u1089\u1081\u1083\u1089\u1076\u1083\u1088?");
        add("Are you hungry?", "Su Tong Mai Yu Hueo Kha?", "\u101e\u1030\u1010\u103d\u1004\u103a\u1089\u1019\u1086\u1088\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Yes, I'm hungry.", "Jai Kha, Kha Tong Mai Kha", "\u1078\u1082\u103a\u1088\u1076\u1083\u1088\u104a \u1076\u1083\u1088\u1010\u103d\u1004\u103a\u1089\u1019\u1086\u1088\u1076\u1083\u1088");
        add("Have you eaten?", "Su Kin Khao Yao Hueo Kha?", "\u101e\u1030\u1075\u102d\u107c\u103a\u1076\u101d\u103a\u1088\u101a\u101d\u103a\u1089\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("I have already eaten.", "Kha Kin Khao Yao Kha", "\u1076\u1083\u1088\u1075\u102d\u107c\u103a\u1076\u101d\u103a\u1088\u101a\u101d\u103a\u1089\u1076\u1083\u1088");
        add("I haven't eaten yet.", "Kha Pai Lai Kin Khao Kha", "\u1076\u1083\u1088\u1015\u1086\u1087\u101c\u1086\u1088\u1075\u102d\u107c\u103a\u1076\u101d\u103a\u1088\u1076\u1083\u1088");
        add("Let's eat.", "Ma Kin Khao Jom Kan Kha", "\u1019\u1083\u1038\u1075\u102d\u107c\u103a\u1076\u101d\u103a\u1088\u1078\u103d\u1019\u103a\u1038\u1075\u107c\u103a\u1076\u1083\u1088");
        add("What do you want to eat?", "Su Khue Kin Sang Kha?", "\u101e\u1030\u1076\u1082\u103a\u1088\u1075\u102d\u107c\u103a\u101e\u1004\u103a\u1076\u1083\u1088?");
        add("This is delicious.", "An Nai Wan Lee Kha", "\u1022\u107c\u103a\u107c\u1086\u1089\u101d\u1062\u107c\u103a\u101c\u102e\u1076\u1083\u1088");
        add("I am thirsty.", "Kha Khue Kin Nam Kha", "\u1076\u1083\u1088\u1076\u1082\u103a\u1088\u1075\u102d\u107c\u103a\u107c\u1019\u103a\u1089\u1076\u1083\u1088");
        add("Can I have some water?", "Kha Yon Nam It Nueng Lai Hueo Kha?", "\u1076\u1083\u1088\u101a\u103d\u107c\u103a\u1038\u107c\u1019\u103a\u1089\u1022\u102d\u1010\u103a\u1038\u107c\u102d\u102f\u1004\u103a\u1088\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Can you help me?", "Su Jui Kha Lai Hueo Kha?", "\u101e\u1030\u1078\u103d\u1086\u1088\u1076\u1083\u1088\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Of course.", "Lai Kha, Joeng Nan Yao", "\u101c\u1086\u1088\u1076\u1083\u1088 \u104a \u1078\u102d\u1030\u1004\u103a\u1089\u107c\u107c\u103a\u101a\u101d\u103a\u1089");
        add("Wait a moment, please.", "Khaen Taw Pai Kam Nueng Kha", "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1015\u1082\u103a\u1089\u1075\u1019\u103a\u1038\u107c\u102d\u102f\u1004\u103a\u1088\u1076\u1083\u1088");
        add("Come here, please.", "Khaen Taw Ma Thi Nai Kha", "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1019\u1083\u1038\u1010\u102e\u1088\u107c\u1086\u1089\u1076\u1083\u1088");
        add("Please sit down.", "Khaen Taw Nang Kha", "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u107c\u1004\u103a\u1088\u1076\u1083\u1088");
        add("Let's go.", "Pai Jom Kan Kha", "\u1075\u1082\u1083\u1087\u1078\u103d\u1019\u103a\u1038\u1075\u107c\u103a\u1076\u1083\u1088");
        add("Are you ready?", "Su Tua Tan Yao Hueo Kha?", "\u101e\u1030\u1010\u1030\u101d\u103a\u1088\u1010\u107c\u103a\u1038\u101a\u101d\u103a\u1089\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("I'm ready.", "Kha Tua Tan Yao Kha", "\u1076\u1083\u1088\u1010\u1030\u101d\u103a\u1088\u1010\u107c\u103a\u1038\u101a\u101d\u103a\u1089\u1076\u1083\u1088");
        add("See you later.", "Wai Thop Kan Taeng Kha", "\u101d\u1086\u1089\u1011\u1030\u1015\u103a\u1038\u1075\u107c\u103a\u1011\u1085\u1004\u103a\u1088\u1076\u1083\u1088");
        add("Goodbye.", "Mon Mon Kon Kha", "\u1019\u103d\u107c\u103a\u1038\u1019\u103d\u107c\u103a\u1038\u1075\u103d\u107c\u103a\u1087\u1076\u1083\u1088");
    }

    /**
     * Single-argument form: the item gets empty pronunciation and tai strings.
     */
    private void add(String english) {
        conversationList.add(new ConversationItem(english, "", "", 0));
    }

    /**
     * Every item built here gets 0 as its fourth constructor argument; only the three strings
     * differ between entries.
     */
    private void add(String english, String pronunciation, String tai) {
        conversationList.add(new ConversationItem(english, pronunciation, tai, 0));
    }

    /**
     * Pads views by the system bar sizes because edge-to-edge drawing is on: the top container by
     * the status bar height, the root content by the navigation bar height.
     */
    private void setupSystemBars() {
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);

        // If the layout lacks either view, the method stops before any listener is set or bar
        // appearance is changed, so no inset padding is applied.
        if (rootContent == null || topContainer == null) {
            return;
        }

        // The padding from the layout is saved once, before any listener runs. Each inset pass
        // then adds the bar size to this base, so repeated passes do not stack: a top padding of 8
        // with a 24 status bar always gives 32, never 56.
        int topStartPadding = topContainer.getPaddingLeft();
        int topTopPadding = topContainer.getPaddingTop();
        int topEndPadding = topContainer.getPaddingRight();
        int topBottomPadding = topContainer.getPaddingBottom();
        int contentStartPadding = rootContent.getPaddingLeft();
        int contentTopPadding = rootContent.getPaddingTop();
        int contentEndPadding = rootContent.getPaddingRight();
        int contentBottomPadding = rootContent.getPaddingBottom();

        // Only the top edge changes; the other three sides keep their layout values.
        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (view, windowInsets) -> {
            Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
            view.setPadding(
                    topStartPadding,
                    topTopPadding + statusBars.top,
                    topEndPadding,
                    topBottomPadding
            );
            // The insets are returned without being consumed, so child views and the rootContent
            // listener still receive them.
            return windowInsets;
        });

        // Only the bottom edge grows, by the navigation bar height, so the last rows are not
        // hidden behind the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (view, windowInsets) -> {
            Insets navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            view.setPadding(
                    contentStartPadding,
                    contentTopPadding,
                    contentEndPadding,
                    contentBottomPadding + navigationBars.bottom
            );
            return windowInsets;
        });

        // false asks for light status bar icons, which suit a dark area behind them.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        // true asks for dark navigation bar icons, which suit a light area behind them.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Asks for a fresh inset pass so both new listeners run even if the window already
        // dispatched its insets before they were attached.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this activity, and returning true marks the up event as
        // handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // adapter is null if onCreate ended before assigning it, hence the check; the player is
        // released before super.onDestroy runs the base class teardown.
        if (adapter != null) adapter.releasePlayer();
        super.onDestroy();
    }
}
