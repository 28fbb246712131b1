package ads.nativevideo.views;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdViewBinder {

    public View view;

    public AdViewBinder(@NonNull Builder builder) {
        // Every id is read, only the root view is kept.
        Builder.getDefaultId(builder);
        Builder.getCallToActionId(builder);
        Builder.getAdvertiserId(builder);
        Builder.getMediaId(builder);
        Builder.getTitleId(builder);
        Builder.getIconId(builder);
        Builder.getBodyId(builder);
        Builder.getPriceId(builder);
        view = Builder.getRootView(builder);
    }

    public View getView() {
        return view;
    }

    /**
     * The builder of {@link AdViewBinder}.
     */
    public static final class Builder {

        public final int defaultId;
        public View rootView;
        public int bodyId;
        public int advertiserId;
        public int mediaId;
        public int titleId;
        public int iconId;
        public int priceId;
        public int callToActionId;
        public int headlineId;
        public int logoId;
        public int titleTextId;
        public int subtitleId;


        /**
         * Instantiates a builder for {@link AdViewBinder}.
         *
         * @param rootView the root view of the ad layout.
         */
        public Builder(View rootView) {
            Collections.emptyMap();
            defaultId = 0;
            this.rootView = rootView;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getPriceId(Builder builder) {
            return builder.priceId;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getDefaultId(Builder builder) {
            return builder.defaultId;
        }

        public static View getRootView(Builder builder) {
            return builder.rootView;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getAdvertiserId(Builder builder) {
            return builder.advertiserId;
        }

        /**
         * Creates  {@link AdViewBinder} object.
         *
         * @return {@link AdViewBinder} object.
         */
        @NonNull
        public final AdViewBinder build() {
            return new AdViewBinder(this);
        }


        /**
         * Sets value of {@link #titleId}
         *
         * @param titleId value of {@link #titleId}
         */
        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * Sets value of {@link #bodyId}
         *
         * @param bodyId value of {@link #bodyId}
         */
        @NonNull
        public final Builder setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        /**
         * Sets value of {@link #callToActionId}
         *
         * @param callToActionId value of {@link #callToActionId}
         */
        @NonNull
        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        /**
         * Sets value of {@link #iconId}
         *
         * @param iconId value of {@link #iconId}
         */
        @NonNull
        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /**
         * Sets value of {@link #mediaId}
         *
         * @param mediaId value of {@link #mediaId}
         */
        @NonNull
        public final Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * Sets value of {@link #advertiserId}
         *
         * @param advertiserId value of {@link #advertiserId}
         */
        @NonNull
        public final Builder setAdvertiserId(int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        @NonNull
        public final Builder setHeadlineId(int headlineId) {
            this.headlineId = headlineId;
            return this;
        }

        @NonNull
        public final Builder setLogoId(int logoId) {
            this.logoId = logoId;
            return this;
        }

        @NonNull
        public final Builder setTitleTextId(int titleTextId) {
            this.titleTextId = titleTextId;
            return this;
        }

        @NonNull
        public final Builder setSubtitleId(int subtitleId) {
            this.subtitleId = subtitleId;
            return this;
        }
    }

}
