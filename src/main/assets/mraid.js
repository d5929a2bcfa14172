// The MRAID 2.0 bridge a creative loads: it answers the creative's calls and passes its requests to
// the app as mraid:// URLs, which the renderer handles; the renderer tells it its state, size and
// events through the set* and fire* calls.
(function () {
    var state = 'loading', placementType = '', viewable = false, listeners = {}, supports = {};
    var screenSize = {width: 0, height: 0}, maxSize = {width: 0, height: 0};
    var currentPosition = {x: 0, y: 0, width: 0, height: 0}, defaultPosition = {x: 0, y: 0, width: 0, height: 0};

    function fire(event, args) {
        (listeners[event] || []).slice().forEach(function (listener) { listener.apply(null, args); });
    }

    function call(command, params) {
        var query = Object.keys(params || {}).map(function (key) {
            return key + '=' + encodeURIComponent(params[key]);
        }).join('&');
        window.location.href = 'mraid://' + command + (query ? '?' + query : '');
    }

    var mraid = window.mraid = {
        LogLevelEnum: {DEBUG: 0, INFO: 1, WARNING: 2, ERROR: 3, NONE: 4},
        logLevel: 4,
        getVersion: function () { return '2.0'; },
        getState: function () { return state; },
        getPlacementType: function () { return placementType; },
        isViewable: function () { return viewable; },
        supports: function (feature) { return supports[feature] === true; },
        getScreenSize: function () { return screenSize; },
        getMaxSize: function () { return maxSize; },
        getCurrentPosition: function () { return currentPosition; },
        getDefaultPosition: function () { return defaultPosition; },
        addEventListener: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            listeners[event] = (listeners[event] || []).filter(function (l) { return listener && l !== listener; });
        },
        open: function (url) { call('open', {url: url}); },
        close: function () { call('close'); },
        useCustomClose: function (custom) { call('useCustomClose', {useCustomClose: !!custom}); },

        setPlacementType: function (type) { placementType = type; },
        setSupports: function (features) { Object.keys(features).forEach(function (key) { supports[key] = features[key]; }); },
        setScreenSize: function (width, height) { screenSize = {width: width, height: height}; },
        setMaxSize: function (width, height) { maxSize = {width: width, height: height}; },
        setCurrentPosition: function (x, y, width, height) {
            currentPosition = {x: x, y: y, width: width, height: height};
            fire('sizeChange', [width, height]);
        },
        setDefaultPosition: function (x, y, width, height) { defaultPosition = {x: x, y: y, width: width, height: height}; },
        fireReadyEvent: function () { fire('ready', []); },
        fireStateChangeEvent: function (newState) {
            if (state !== newState) {
                state = newState;
                fire('stateChange', [state]);
            }
        },
        fireViewableChangeEvent: function (isViewable) {
            if (viewable !== isViewable) {
                viewable = isViewable;
                fire('viewableChange', [viewable]);
            }
        },
        fireErrorEvent: function (message, action) { fire('error', [message, action]); }
    };
})();
