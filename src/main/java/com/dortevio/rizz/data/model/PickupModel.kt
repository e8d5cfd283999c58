/*
 * Steps through a shared list of configured pickup lines and publishes the chosen one. PickupModel
 * itself only pairs a SpicyEnum with a text, while its companion holds a fixed in-code lineBank
 * and generatePickup. generatePickup reads the top-level pickupLines holder and the mutable
 * top-level pickupIndex. It picks a new index by direction, wrapping at both ends, writes it back
 * to pickupIndex, saves it through StateViewModel, and finally hands that line's text to the view
 * model. Because pickupIndex is shared state, each call starts from wherever the previous call
 * left it.
 */
package com.dortevio.rizz.data.model

import android.content.Context
import com.dortevio.rizz.data.response.PickupConfigLine
import com.dortevio.rizz.utilities.pickupIndex
import com.dortevio.rizz.utilities.pickupLines
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Immutable value pair. As a data class, two instances with the same spicy level and text compare
 * equal and hash alike.
 */
data class PickupModel(
    val spicy: SpicyEnum,
    val text: String
) {

    /**
     * Members live in the companion, so callers reach the bank and generatePickup without creating
     * a PickupModel.
     */
    companion object {

        /**
         * Fixed set of 88 lines, each built with an integer running from 0 to 87 that matches its
         * position in the list. generatePickup reads pickupLines rather than this list directly.
         */
        val lineBank: List<PickupConfigLine> = listOf(
            PickupConfigLine("We're not socks, but I think we'd make a great pair.", 0),
            PickupConfigLine("Baby, you're so sweet, you put Hershey's Kisses out of business.", 1),
            PickupConfigLine("You're so beautiful that you made me forget my pickup line.", 2),
            PickupConfigLine("Someone should call the police because you just stole my heart!", 3),
            PickupConfigLine("Do you like Star Wars? Because Yoda only one for me!", 4),
            PickupConfigLine("Baby, if you were words on a page, you'd be fine print.", 5),
            PickupConfigLine("Are we at the supermarket? Because I'm definitely checking you out.", 6),
            PickupConfigLine("Something's wrong with my eyes because I can't take them off you.", 7),
            PickupConfigLine("Somebody better call God, because he's missing an angel.", 8),
            PickupConfigLine("I think you're suffering from a lack of vitamin me.", 9),
            PickupConfigLine("Do you have a shovel? Because I'm digging you.", 10),
            PickupConfigLine("I was wondering if you had an extra heart. Because mine was just stolen.", 11),
            PickupConfigLine("Do you have a map? I keep getting lost in your eyes.", 12),
            PickupConfigLine("Are you a parking ticket? Because you've got FINE written all over you.", 13),
            PickupConfigLine("If you were a vegetable, you'd be a 'cute-cumber'", 14),
            PickupConfigLine("Are you a magician? Because every time I look at you, everyone else disappears.", 15),
            PickupConfigLine("Do you like raisins? How do you feel about a date?", 16),
            PickupConfigLine("Did the sun come out or did you just smile at me?", 17),
            PickupConfigLine("I'm no photographer, but I can picture us together.", 18),
            PickupConfigLine("Are you an exam? Because I have been studying you like crazy.", 19),
            PickupConfigLine("Can I follow you home? My parents always told me to follow my dreams.", 20),
            PickupConfigLine("Is this the Hogwarts Express? Because it feels like you and I are headed somewhere magical.", 21),
            PickupConfigLine("Do you know CPR? Because you are taking my breath away!", 22),
            PickupConfigLine("Did your license get suspended for driving all these guys crazy?", 23),
            PickupConfigLine("Do you have a name, or can I call you mine?", 24),
            PickupConfigLine("Is your name Google? Because you have everything I've been searching for.", 25),
            PickupConfigLine("It's a good thing I have my library card because I am totally checking you out.", 26),
            PickupConfigLine("If I could rearrange the alphabet, I'd put 'U' and 'I' together.", 27),
            PickupConfigLine("Is your name Earl Grey? Because you look like a hot-tea!", 28),
            PickupConfigLine("I must be in a museum, because you truly are a work of art.", 29),
            PickupConfigLine("I'm learning about important dates in history. Wanna be one of them?", 30),
            PickupConfigLine("Do you have a shovel? Because I'm digging you.", 31),
            PickupConfigLine("Well, here I am. What are your other two wishes?", 32),
            PickupConfigLine("Give me your car keys so I can drive you crazy.", 33),
            PickupConfigLine("I was blinded by your beauty; I'm going to need your name and phone number for insurance purposes.", 34),
            PickupConfigLine("Are you a camera? Because every time I look at you, I smile.", 35),
            PickupConfigLine("Want to save water by showering together?", 36),
            PickupConfigLine("You must be a bowl of corn flakes, because I want to spoon you.", 37),
            PickupConfigLine("I think I could fall madly in bed with you.", 38),
            PickupConfigLine("I love my bed, but I'd rather be in yours.", 39),
            PickupConfigLine("Baby, you're so hot, you make the equator look like the north pole.", 40),
            PickupConfigLine("Are you google? Because you are the first thing that came up when I typed \"sexy horny single in your area!\"", 41),
            PickupConfigLine("Can you tell me what time you'll come back to my place, please?", 42),
            PickupConfigLine("Are you a tree surgeon? I have morning wood that needs dealing with.", 43),
            PickupConfigLine("Are you a campfire? Because you're hot, and I want s'more.", 44),
            PickupConfigLine("Is that a phone in your pocket, or are you just happy to see me?", 45),
            PickupConfigLine("Did you know my lips are like Skittles and you're about to taste the rainbow?", 46),
            PickupConfigLine("I've entered every country but you are one place I've yet to explore.", 47),
            PickupConfigLine("Are you Dracula? You looked a little thirsty when you were looking at me.", 48),
            PickupConfigLine("Your clothes look uncomfortable, want me to help you take them off?", 49),
            PickupConfigLine("This might seem corny, but you're making me horny.", 50),
            PickupConfigLine("We were both born without clothes.", 51),
            PickupConfigLine("Are you a raisin? Cause you're raising my hopes for a kiss right about now.", 52),
            PickupConfigLine("Your outfit would look great on my bedroom floor.", 53),
            PickupConfigLine("Is it hot in here? Or is it just you?", 54),
            PickupConfigLine("Did you have Lucky Charms for breakfast? Because you look magically delicious!", 55),
            PickupConfigLine("I was having such an off day, but now you turned me on.", 56),
            PickupConfigLine("I was feeling very off today, but then you turned me on.", 57),
            PickupConfigLine("You're so hot, my zipper is falling for you.", 58),
            PickupConfigLine("Roses are red. Violets are blue. I'm coming home with you.", 59),
            PickupConfigLine("Damn, if being sexy was a crime, you'd be guilty as charged!", 60),
            PickupConfigLine("If your upper lip is Christmas and your lower lip is Thanksgiving, can I come visit some time in between?", 61),
            PickupConfigLine("If I were an enzyme, I'd be DNA helicase so I could unzip you genes.", 62),
            PickupConfigLine("Dinner first, or can we go straight for dessert?", 63),
            PickupConfigLine("Do you have a name, or can I call you mine tonight?", 64),
            PickupConfigLine("What is a nice person like you doing in a dirty mind like mine?", 65),
            PickupConfigLine("Are your pants a mirror? Because I can see myself in them.", 66),
            PickupConfigLine("You must be yogurt because I want to spoon you.", 67),
            PickupConfigLine("My love for you is like diarrhea, I just can't hold it in.", 68),
            PickupConfigLine("Are you a stack of dirty dishes? 'Cause I want to spend all night taking care of you.", 69),
            PickupConfigLine("Just checked my battery life, it's at 69%.", 70),
            PickupConfigLine("Are you my homework? Because I'm not doing you, but I definitely should be.", 71),
            PickupConfigLine("That shirt looks great on you... as a matter of fact, so would I.", 72),
            PickupConfigLine("You're so selfish. You're going to have that body for the rest of your life and I just want it for one night.", 73),
            PickupConfigLine("I hate to see you go, but I love to watch you leave.", 74),
            PickupConfigLine("I'm having trouble sleeping by myself. Can you sleep with me?", 75),
            PickupConfigLine("Hey, my name's Microsoft. Can I crash at your place tonight?", 76),
            PickupConfigLine("I'm an adventurer and I want to explore you.", 77),
            PickupConfigLine("Aside from being extremely sexy, what else do you do for a living?", 78),
            PickupConfigLine("Are you a light switch? Because you turn me on.", 79),
            PickupConfigLine("Do I have to sign for your package?", 80),
            PickupConfigLine("Do you like bacon? Wanna strip?", 81),
            PickupConfigLine("Want to go half on a baby?", 82),
            PickupConfigLine("Much like Santa, I also have a gift for you in my sleigh.", 83),
            PickupConfigLine("You have hot buns, I have the meat, let's make a sandwich.", 84),
            PickupConfigLine("Did you just come out of the over? Because you're hot.", 85),
            PickupConfigLine("Do you go to the gym? I know one workout that you've been missing.", 86),
            PickupConfigLine("If you look that good in clothes, you must look even better out of them.", 87)
        )

        /**
         * Moves through pickupLines.lines in the given direction and publishes the result. The
         * context is only forwarded to savePickupIndex. Nothing is read from or written to the
         * index or state when the list is null or empty.
         */
        fun generatePickup(context: Context, state: StateViewModel, direction: GeneratePickupDirection) {
            // Read once into a local, so the null check and all the indexing below work on the
            // same list.
            val lines = pickupLines.lines

            // A null or empty list returns early and leaves pickupIndex, the saved index and the
            // shown text unchanged, since no index would be in range.
            if (lines.isNullOrEmpty()) return

            // Trace with 5 lines: pickupIndex 2 gives CURRENT 2, FORWARD 3 and BACK 1. pickupIndex
            // 4 gives FORWARD 0, and pickupIndex 0 gives BACK 4.
            val index = when (direction) {
                // An index at or past the end, such as 7 after the list shrank to 5, falls back to
                // the first line instead of indexing past the end.
                GeneratePickupDirection.CURRENT -> if (pickupIndex < lines.size) pickupIndex else 0

                // Wraps from the last line to the first: at index 4 of 5, 5 is not below 5, so the
                // result is 0. A stale index such as 7 also lands on 0.
                GeneratePickupDirection.FORWARD -> if (pickupIndex + 1 < lines.size) pickupIndex + 1 else 0

                // Going back from the first line, or from a stale index past the end, goes to the
                // last one
                GeneratePickupDirection.BACK -> (if (pickupIndex - 1 in lines.indices) pickupIndex else lines.size) - 1
            }

            // Updated before saving and showing, so the next call in any direction starts from the
            // line now on screen.
            pickupIndex = index
            // Hands the same index to the view model to save, using the caller's context.
            state.savePickupIndex(context, index)
            // The text is pushed last, after the index has been stored and saved.
            state.setPickupText(lines[index].line)
        }
    }
}
