/*
 * Builds a single Pet from the fetchMine reply and posts it to the success callback through
 * UiHelper.post2. handleResponse parses the body, passes the resulting object to the Pet
 * constructor and wraps the result in a DeliverPet task. If parsing or the constructor throws, the
 * throwable is rethrown unchanged to whoever invoked the handler, and success never runs.
 */
package com.jalmenia.android.app.jalmenia.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import com.jalmenia.android.app.jalmenia.model.Pet;

final class MineResponseHandler extends Lambda<Unit> implements Function1<String, Unit> {

    final Function1<? super Pet, Unit> success;

    MineResponseHandler(Function1<? super Pet, Unit> success) {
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
            // The reply must be one JSON object, not an array as in listLions.
            final JSONObject json = new JSONObject(it);
            final Pet pet = new Pet(json);

            UiHelper.post2(new DeliverPet(pet));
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
     * Holds the Pet until the posted task calls deliver; success then receives that same instance.
     */
    final class DeliverPet extends Lambda<Unit> implements Function0<Unit> {

        final Pet pet;

        DeliverPet(Pet pet) {
            super(0);
            this.pet = pet;
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            MineResponseHandler.this.success.invoke(pet);
        }
    }
}
