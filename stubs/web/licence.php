<?php
// Stand-in for the vendor's licence/config server (MainConfig.webconfig): it holds no licence,
// so it refuses everything: every request, a device registration or a settings look-up, gets null.
echo 'null';
