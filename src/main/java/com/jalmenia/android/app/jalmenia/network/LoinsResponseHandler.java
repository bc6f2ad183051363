/*
 * Parses the listLions reply, which must be a JSON array of objects, into a list with one Pet per
 * element, and posts the whole list to the success callback through UiHelper.post2. The list keeps
 * the array's order. An empty array yields an empty list, which is still delivered. Any failure
 * while parsing or building a Pet is rethrown to the invoker, and no list is posted.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalmenia.android.app.jalmenia.model.Pet;

final class LoinsResponseHandler extends Lambda<Unit> implements Function1<String, Unit> {

    final Function1<? super List<Pet>, Unit> success;

    LoinsResponseHandler(Function1<? super List<Pet>, Unit> success) {
        super(1);
        this.success = success;
    }

    @Override
    public Unit invoke(String response) {
        handleResponse(response);
        return Unit.INSTANCE;
    }

    public final void handleResponse(final String it) {
        try {
            final JSONArray rootArr = new JSONArray(it);
            final List<Pet> pets = new ArrayList<>();
            // Every element is read before any Pet is built, so an element that is not an object
            // throws before Pet sees any data.
            final List<JSONObject> jsons = new ArrayList<>(rootArr.length());
            for (int i = 0; i < rootArr.length(); i++) {
                jsons.add(rootArr.getJSONObject(i));
            }
            for (final JSONObject json : jsons) {
                pets.add(new Pet(json));
            }
            UiHelper.post2(new DeliverPets(pets));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Carries the finished list to the success callback.
     */
    final class DeliverPets extends Lambda<Unit> implements Function0<Unit> {

        final List<Pet> pets;

        DeliverPets(List<Pet> pets) {
            super(0);
            this.pets = pets;
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            LoinsResponseHandler.this.success.invoke(pets);
        }
    }
}
