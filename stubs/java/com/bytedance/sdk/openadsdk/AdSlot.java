package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for CSJ's ad request: only the code id is kept.
 */
public class AdSlot {
    final String mCodeId;

    private AdSlot(String codeId) {
        mCodeId = codeId;
    }

    public static class Builder {
        private String mCodeId;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        /**
         * These setters ignore their arguments, while CSJ's builder keeps each value in the built
         * request.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(mCodeId);
        }
    }
}
